package app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class BasePageFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // brought back by the system after a recreation, without the listener its opener gave it: it closes
            dismissAllowingStateLoss();
        }
    }

    public void goBack() {
        super.dismiss();
    }
}
