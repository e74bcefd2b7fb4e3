package app.editor.module.edit.info;

import android.app.Activity;

import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;

/**
 * After the editing screens have closed, the screen under them (the home screen) is told whether the post went out.
 */
public class DelayedFinishTask implements Runnable {
    private final EditInfoVideoFragment fragment;
    private final boolean activityResult;
    private final Activity activity;

    public DelayedFinishTask(EditInfoVideoFragment fragment, boolean activityResult, Activity activity) {
        this.fragment = fragment;
        this.activityResult = activityResult;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
        if (activityResult) {
            activity.setResult(Activity.RESULT_OK);
        }
    }
}
