package com.velvirio.pgceditor.base.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment that lets subclasses see its dialog and whether its view is gone, and remove
 * itself the way DialogFragment does when its dialog is dismissed.
 */
public class BaseDialogFragment extends DialogFragment {

    public Dialog mDialog;
    public boolean mViewDestroyed;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        mViewDestroyed = false;
        return mDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewDestroyed = true;
    }

    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
