/*
 * A dialog pinned to the bottom of the window that offers two task-list filters, completed and
 * expired. Each choice calls the matching OnStatusChooseListener method with the dialog itself,
 * and clicks are ignored while no listener is set. The layout is set in onCreate before
 * initClickListeners looks up the two TextViewDrawable views. If either view is missing from
 * dialog_task_list, findViewById returns null and setting its listener fails.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.home.view.TextViewDrawable;

import app.ui.click.SafeClickListener;

public class TaskListDialog extends Dialog {
    public interface OnStatusChooseListener {
        void onCompletedSelected(Dialog dialog);
        void onExpiredSelected(Dialog dialog);
    }
    
    /**
     * May be null. Taps then do nothing.
     */
    public OnStatusChooseListener listener;
    
    public TaskListDialog(@NonNull Context context, @Nullable OnStatusChooseListener listener) {
        super(context, R.style.TaskDetailCreateDialog);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_list);
        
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
     * The dialog is passed to the callbacks so the receiver can dismiss it after choosing.
     */
    public final void initClickListeners() {
        TextViewDrawable tvCompleted = findViewById(R.id.dialog_task_list_completed);
        tvCompleted.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onCompletedSelected(TaskListDialog.this);
                }
            }
        });
        
        TextViewDrawable tvExpired = findViewById(R.id.dialog_task_list_expired);
        tvExpired.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onExpiredSelected(TaskListDialog.this);
                }
            }
        });
    }
}
