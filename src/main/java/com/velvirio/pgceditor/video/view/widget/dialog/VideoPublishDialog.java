/*
 * A centred, non-cancelable dialog that shows publishing progress as text, with a tip line whose
 * wording the caller picks by a numeric stage. Both setters write into a binding that is inflated
 * in onCreate, so they work only after the dialog has been created.
 */
package com.velvirio.pgceditor.video.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.ui.binding.PublishVideoDialogBinding;

public class VideoPublishDialog extends Dialog {

    private PublishVideoDialogBinding mDialogPublishVideoBinding;

    public VideoPublishDialog(@NonNull Context context) {
        super(context, R.style.TaskDetailCreateDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setProgress and setProgressTips both use this binding, so neither may run before
        // onCreate.
        mDialogPublishVideoBinding = PublishVideoDialogBinding.inflate(LayoutInflater.from(getContext()));

        setContentView(mDialogPublishVideoBinding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.DialogBottom);

            WindowManager.LayoutParams lp = window.getAttributes();

            // The dialog is 240 by 90 dp, converted to pixels.
            lp.width = DensityUtils.dpToPx(240);
            lp.height = DensityUtils.dpToPx(90);


        }
        // Progress text starts at 0.0%, and the tip keeps its layout default until setProgressTips
        // is called.
        setProgress("0.0%");
        setCanceledOnTouchOutside(false);
        // Taps outside and the back key both leave the dialog open, so the caller must dismiss it.
        setCancelable(false);

    }

    public void setProgress(String progress) {
        mDialogPublishVideoBinding.dialogPublishVideoProgress.setText(progress);
    }

    /**
     * Stages 0, 1 and 2 each load one string resource into the tip, and any other value leaves the
     * current tip unchanged.
     */
    public void setProgressTips(int type) {
        switch (type) {
            case 0:
                mDialogPublishVideoBinding.dialogPublishVideoTips.setText(getContext().getResources().getString(R.string.publish_video_progress_tips));
                break;
            case 1:
                mDialogPublishVideoBinding.dialogPublishVideoTips.setText(getContext().getResources().getString(R.string.publish_video_thumb_progress_tips));

                break;
            case 2:
                mDialogPublishVideoBinding.dialogPublishVideoTips.setText(getContext().getResources().getString(R.string.publish_video_publish_tips));
                break;
        }
    }
}
