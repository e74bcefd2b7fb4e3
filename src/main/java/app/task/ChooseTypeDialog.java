/*
 * A dialog pinned to the bottom of the window with two choices, video and article. Each choice
 * calls the matching OnTypeChooseListener method and passes the dialog itself, so the caller can
 * dismiss it. Clicks go through SafeClickListener.onNoDoubleClick and do nothing while no listener
 * is set.
 */
package app.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;

import app.ui.click.SafeClickListener;

public class ChooseTypeDialog extends Dialog {
    public interface OnTypeChooseListener {
        void onVideoSelected(Dialog dialog);
        void onArticleSelected(Dialog dialog);
    }
    
    /**
     * May be null. Clicks are ignored in that case.
     */
    public OnTypeChooseListener listener;
    
    public ChooseTypeDialog(@NonNull Context context, @Nullable OnTypeChooseListener listener) {
        super(context, R.style.TaskDetailCreateDialog);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initClickListeners, because that method looks up
        // ll_video and ll_article in it.
        setContentView(R.layout.dialog_task_detail);
        
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottom);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        }
        
        initClickListeners();
    }
    
    /**
     * Requires the layout from onCreate. If either view is missing, findViewById returns null and
     * setting its listener fails.
     */
    public final void initClickListeners() {
        LinearLayout llVideo = findViewById(R.id.ll_video);
        llVideo.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    if (listener != null) {
                        listener.onVideoSelected(ChooseTypeDialog.this);
                    }
                }
        });
        
        LinearLayout llArticle = findViewById(R.id.ll_article);
        llArticle.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    if (listener != null) {
                        listener.onArticleSelected(ChooseTypeDialog.this);
                    }
                }
         });
    }
}
