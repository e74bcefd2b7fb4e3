/*
 * A centred, non-cancelable dialog that shows transcoding progress as text and has one cancel
 * button. The layout binding is inflated in onCreate, and setProgress writes into it, so
 * setProgress works only after the dialog has been created. Pressing cancel hands the dialog to
 * the listener given at construction.
 */
package com.velvirio.pgceditor.video.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.ui.binding.TranscoderVideoDialogBinding;
import app.ui.click.SafeClickListener;

public class TranscoderDialog extends Dialog {

    private TranscoderVideoDialogBinding mDialogTranscoderVideoBinding;

    /**
     * May be null; in that case the cancel button does nothing.
     */
    private final TranscoderDialogListener listener;

    public TranscoderDialog(@NonNull Context context, @Nullable TranscoderDialogListener listener) {
        super(context, R.style.TaskDetailCreateDialog);

        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding exists only from this point on, and setProgress needs it, so calling
        // setProgress before the dialog is created or shown would fail.
        mDialogTranscoderVideoBinding = TranscoderVideoDialogBinding.inflate(LayoutInflater.from(getContext()));

        setContentView(mDialogTranscoderVideoBinding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.DialogBottom);

            WindowManager.LayoutParams lp = window.getAttributes();

            // The window size is set in dp and converted to pixels: 192 by 158 dp.
            lp.width = DensityUtils.dpToPx(192);
            lp.height = DensityUtils.dpToPx(158);

        }

        // The text starts at 0.0% until the caller sends real progress.
        setProgress("0.0%");
        setCanceledOnTouchOutside(false);
        // With back presses and outside taps both ignored, the cancel button is the user's only
        // way out.
        setCancelable(false);
        mDialogTranscoderVideoBinding.dialogTranscoderProgressCancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The dialog does not dismiss itself here, so closing it is up to the listener.
                if (listener != null)
                    listener.cancel(TranscoderDialog.this);
            }
        });

    }

    public void setProgress(String progress) {
        mDialogTranscoderVideoBinding.dialogTranscoderProgress.setText(progress);
    }


    /**
     * The dialog is passed in so the listener can dismiss it.
     */
    public interface TranscoderDialogListener {
        void cancel(Dialog dialog);
    }
}
