/*
 * Dialog-style fragment whose goBack just dismisses the dialog.
 */
package app.base;

public class BasePageFragment extends androidx.fragment.app.DialogFragment {

    public void goBack() {
        super.dismiss();
    }
}
