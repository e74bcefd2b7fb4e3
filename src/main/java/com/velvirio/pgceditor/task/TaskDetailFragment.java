/*
 * Shows one plan's details and starts publishing for it. newInstance stores the PlanDetail as JSON
 * under "taskDetail", and initViewModel parses it back and asks TaskDetailViewModel to load the
 * plan by planId. The observed LiveData result is either bound into the views or shows the blank
 * state. The create button appears only for taskState 1, and it branches on the session user's
 * partTime. A value of 1 requests storage, audio and camera permissions for video. A value of 2
 * opens the article editor, and 0 lets the user choose through ChooseTypeDialog. Permission
 * results are handed to PermissionHandler alongside the @HandlePermission methods for request code
 * 1003.
 */
package com.velvirio.pgceditor.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.lifecycle.ViewModelProvider;

import com.velvirio.core.util.HandlePermission;
import com.velvirio.core.util.PermissionHandler;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.video.VideoMainActivity;

import app.base.BaseLoadingFragment;
import app.session.UserSession;
import app.util.date.DateFormatter;
import app.plan.model.PlanDetail;
import app.ui.binding.FragmentTaskDetailBinding;
import app.task.ChooseTypeDialog;
import app.task.TaskDetailViewModel;
import app.ui.click.SafeClickListener;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TaskDetailFragment extends BaseLoadingFragment {

    /**
     * Assigned in useLayoutView; every view access below goes through this binding.
     */
    public FragmentTaskDetailBinding binding;
    
    @Override
    public View useLayoutView() {
        binding = FragmentTaskDetailBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }

    public static TaskDetailFragment newInstance(PlanDetail task){
        TaskDetailFragment taskDetailFragment = new TaskDetailFragment();
        Bundle bundle = new Bundle();
        // The plan is stored as a JSON string, and each later read re-parses it, so every parse
        // yields a fresh PlanDetail that can be changed without touching the arguments.
        bundle.putString("taskDetail", JSON.toJSONString(task));
        taskDetailFragment.setArguments(bundle);
        
        return taskDetailFragment;
    }

    @Override
    public void initView() {
        binding.navigationBar.setOnLeftClickListener(view -> onNavigationBack(view));
        setupStatusBar();
    }

    @Override
    public void initViewModel() {
        // The blank state is hidden first and shown again only when arguments are missing or the
        // JSON parses to null; in those cases no load is started.
        binding.blankBinding.rootView.setVisibility(View.GONE);

        TaskDetailViewModel taskDetailViewModel = new ViewModelProvider(this).get(TaskDetailViewModel.class);
        if (null != getArguments()){
            PlanDetail task = JSON.parseObject(getArguments().getString("taskDetail"), PlanDetail.class);
            if (null == task) {
                binding.blankBinding.rootView.setVisibility(View.VISIBLE);
            } else {
                showLoading();
                // planId is a String, so a non-numeric value makes Integer.parseInt throw
                // NumberFormatException.
                taskDetailViewModel.loadTask(Integer.parseInt(task.planId));
            }
        } else {
            binding.blankBinding.rootView.setVisibility(View.VISIBLE);
        }

        // The activity is passed as the lifecycle owner, so this observer follows the activity's
        // lifecycle rather than the fragment's.
        taskDetailViewModel.getTaskLiveData().observe(getActivity(), task -> {
            onTaskLoaded(task);
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the white status bar with dark font each time the fragment becomes visible
        // again.
        if (!hidden) {
            setupStatusBar();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to PermissionHandler, which is paired with the
        // @HandlePermission(requestCode = 1003) methods at the end of this class.
        PermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public final void setupStatusBar(){
        ImmersionBar statusBarSetup = ImmersionBar.with(this);
        statusBarSetup.statusBarColor(R.color.white);
        statusBarSetup.statusBarDarkFont(true);
        statusBarSetup.init();
    }

    private void onNavigationBack(View view){
        pop();
    }

    /**
     * A null result shows the blank state. hideLoading runs in both cases, matching the
     * showLoading call made before the load.
     */
    private void onTaskLoaded(PlanDetail task){
        if (null == task){
            binding.blankBinding.rootView.setVisibility(View.VISIBLE);
        } else {
            bindTaskDetail(task);
        }

        hideLoading();
    }

    public final void bindTaskDetail(PlanDetail task){
        binding.includeBinding.tvTitle.setText(task.planName);
        // articleNum is formatted as a string, while price is passed to String.format as it is.
        binding.includeBinding.numberArticle.setText(String.format(getContext().getResources().getString(R.string.tasks_detail_number_artice), String.valueOf(task.articleNum)));
        binding.includeBinding.fee.setText(String.format(getContext().getResources().getString(R.string.tasks_detail_fee), task.price));

        Date date = DateFormatter.parseDate(task.planDeadline);
        // An unparseable or missing deadline still fills the template, using an empty string.
        if (null != date){
            String deadlineStr = DateFormatter.formatDate(date, "yyyy-MM-dd HH:mm");
            binding.includeBinding.deadline.setText(String.format(getContext().getResources().getString(R.string.tasks_detail_deadline), deadlineStr));
        } else {
            binding.includeBinding.deadline.setText(String.format(getContext().getResources().getString(R.string.tasks_detail_deadline), ""));
        }

        // Notes that are null or empty hide the view instead of showing blank text.
        boolean isNoteEmpty = TextUtils.isEmpty(task.notes);
        binding.includeBinding.notes.setVisibility(isNoteEmpty ? View.GONE : View.VISIBLE);
        if (!isNoteEmpty) {
            binding.includeBinding.notes.setText(task.notes);
        }

        binding.includeBinding.topicName.setText(task.topicName);

        // "news,tech" gives two labels. null keywords give an empty list, which makes setLabels
        // remove every chip.
        List<String> list = new ArrayList<>();
        if (null != task.keywords) {
            Collections.addAll(list, task.keywords.split(","));
        }
        binding.includeBinding.planTag.setLabels(list);

        // Only taskState 1 shows the create button; every other state hides it.
        if (1 == task.taskState){
            binding.includeBinding.createRl.setVisibility(View.VISIBLE);
            binding.includeBinding.createRl.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    triggerPublish(TaskDetailFragment.this);
                }
            });
        } else {
            binding.includeBinding.createRl.setVisibility(View.GONE);
        }

        // The content root is revealed only after all fields are filled.
        binding.includeBinding.rootView.setVisibility(View.VISIBLE);

    }

    public final void startPublish(){
        // With no session user, or a partTime outside 0, 1 and 2 (such as -1), this method does
        // nothing.
        if (null == UserSession.getInstance().getUser()) {
            return;
        }
        if (1 == UserSession.getInstance().getUser().partTime) {
            // publish as video
            PermissionHandler.requestPermissions(TaskDetailFragment.this, 1003,
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                    "android.permission.CAMERA");
        } else if (2 == UserSession.getInstance().getUser().partTime) {
            // publish as article
            PlanDetail detail = JSON.parseObject(getArguments().getString("taskDetail"), PlanDetail.class);
            if (null != detail) {
                // articleFromType 100 is set on a freshly parsed copy of the plan before it is
                // handed to the editor, created with -1 as its first argument.
                detail.articleFromType = 100;
            }
            start(EditArticleFragment.newInstance(-1, detail));
        } else if (0 == UserSession.getInstance().getUser().partTime) {
            Context context = getContext();
            // getContext() is null once the fragment is detached, so the dialog is skipped.
            if (null == context) {
                return;
            }
            new ChooseTypeDialog(context, new ChooseTypeDialog.OnTypeChooseListener() {
                @Override
                public void onArticleSelected(Dialog dialog) {
                    PlanDetail detail = JSON.parseObject(getArguments().getString("taskDetail"), PlanDetail.class);
                    if (null != detail) {
                        detail.articleFromType = 100;
                    }
                    start(EditArticleFragment.newInstance(-1, detail));
                    dialog.dismiss();
                }

                @Override
                public void onVideoSelected(Dialog dialog) {
                    PermissionHandler.requestPermissions(TaskDetailFragment.this, 1003,
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                            "android.permission.CAMERA");
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Static wrapper that the click listener uses to reach startPublish.
     */
    public static void triggerPublish(TaskDetailFragment fragment){
        fragment.startPublish();
    }

    /**
     * Runs for request code 1003 with type 1, and passes the raw JSON string on to
     * VideoMainActivity, not a parsed object.
     */
    @HandlePermission(requestCode = 1003, type = 1)
    private void startPublishVideo(){
        Intent intent = new Intent(getContext(), VideoMainActivity.class);
        intent.putExtra("task_detail_info_edit_video", getArguments().getString("taskDetail"));
        startActivity(intent);
    }

    /**
     * Handles type 0 for request code 1003. Its body is empty, so nothing on screen changes.
     */
    @HandlePermission(requestCode = 1003, type = 0)
    private void startPublishVideoFailed(){

    }
}
