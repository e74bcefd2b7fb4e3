/*
 * Shows one note text under a navigation bar whose left button pops the fragment. initViewModel
 * copies the "taskDetailNote" argument into noteText, and initView displays whatever noteText
 * holds at that moment.
 */
package com.velvirio.pgceditor.task;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

import app.base.BaseFragment;

public class TaskDetailNoteFragment extends BaseFragment {
    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;
    @BindView(R.id.tv_note)
    public TextView noteTv;
    public String noteText;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_detail_note;
    }

    @Override
    public void initView() {
        navigationBar.setOnLeftClickListener(view -> onNavigationBack(view));

        noteTv.setText(noteText);
    }

    @Override
    public void initViewModel() {
        // Missing arguments leave noteText null, and setText(null) shows an empty TextView.
        if (null != getArguments()){
            noteText = getArguments().getString("taskDetailNote");
        }
    }

    @Override
    public void start() {

    }

    private void onNavigationBack(View view){
        pop();
    }
}
