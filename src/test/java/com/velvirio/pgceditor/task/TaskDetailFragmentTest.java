/*
 * Walks from the home task card to a task's detail inside MainActivity, then checks what the
 * detail shows and where its create button leads. openFirstTask writes the account's part-time
 * type into the backend store before signing in, so each test picks a branch. An account for both
 * kinds gets a choice dialog, an article writer gets the article editor, and a video maker gets a
 * permission request and then VideoMainActivity. The task passed on is read back as PlanDetail
 * JSON: from fragment arguments for articles and from an intent extra for video.
 */
package com.velvirio.pgceditor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import app.plan.model.PlanDetail;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.video.VideoMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import support.Backend;
import support.Poll;
import support.SignedIn;

/** A task's detail, opened from the open-task list, and starting to write for it by the account's part-time type. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailFragmentTest {

    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        // Started before openFirstTask, which edits its store.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in an account of the given part-time type (0 both, 1 video, 2 article) and opens the first open task. */
    private TaskDetailFragment openFirstTask(String partTimeType) {
        // Written before signing in, so the type is already in place when the account is fetched.
        server.store().accounts.get(0).put("appParttimeType", partTimeType);
        SignedIn.writer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home screen's desk task to load before tapping the task card.
        Poll.until(() -> activity.findFragment(HomeFragment.class).viewModel.getDeskTask().getValue() != null);
        activity.findViewById(R.id.home_task_cl).performClick();
        Poll.until(() -> activity.findFragment(TaskListFragment.class) != null
                && activity.findFragment(TaskListFragment.class).mRecyclerView.getChildCount() > 0);
        activity.findFragment(TaskListFragment.class).mRecyclerView.getChildAt(0).performClick();
        // The detail counts as loaded once its content root becomes visible.
        Poll.until(() -> activity.findFragment(TaskDetailFragment.class) != null
                && activity.findFragment(TaskDetailFragment.class).binding.includeBinding.rootView.getVisibility() == View.VISIBLE);
        return activity.findFragment(TaskDetailFragment.class);
    }

    @Test
    public void detailShowsTheTaskAndItsKeywords() {
        TaskDetailFragment detail = openFirstTask("0");

        assertEquals("Phone tips week", detail.binding.includeBinding.tvTitle.getText().toString());
        assertEquals("Smartphones", detail.binding.includeBinding.topicName.getText().toString());
        assertEquals("Original articles only, 600 words or more.", detail.binding.includeBinding.notes.getText().toString());
        // Only the figure is checked, so the text around it can change.
        assertTrue(detail.binding.includeBinding.fee.getText().toString().contains("4.00"));
        List<String> keywords = new ArrayList<>();
        TaskDetailKeywordViewGroup group = detail.binding.includeBinding.planTag;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each keyword is a ViewGroup whose first child is the label's TextView.
            keywords.add(((TextView) ((android.view.ViewGroup) group.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        assertEquals("[battery, charging, apps]", keywords.toString());
        assertEquals(View.VISIBLE, detail.binding.includeBinding.createRl.getVisibility());
    }

    @Test
    public void aTaskWithoutKeywordsShowsItsDetailWithNoKeywordLabels() {
        // With the keywords field removed, the detail must still load and show no labels.
        server.store().plans.get(0).remove("keywords");

        TaskDetailFragment detail = openFirstTask("0");

        assertEquals("Phone tips week", detail.binding.includeBinding.tvTitle.getText().toString());
        assertEquals(0, detail.binding.includeBinding.planTag.getChildCount());
        assertEquals(View.VISIBLE, detail.binding.includeBinding.createRl.getVisibility());
    }

    @Test
    public void anAccountForBothChoosesArticleOrVideoAndTheArticleEditorGetsTheTask() {
        TaskDetailFragment detail = openFirstTask("0");
        // For type "0", the create button opens a dialog that offers article or video.
        detail.binding.includeBinding.createRl.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_article).performClick();

        Poll.until(() -> activity.findFragment(EditArticleFragment.class) != null);
        // The editor receives the task as JSON under "task"; 401 is the first open task's planId.
        PlanDetail task = JSON.parseObject(activity.findFragment(EditArticleFragment.class).getArguments().getString("task"), PlanDetail.class);
        assertEquals("401", task.planId);
        // articleFromType is expected to be 100 after the handoff from the dialog.
        assertEquals(100, task.articleFromType);
    }

    @Test
    public void anArticleWriterGoesStraightToTheArticleEditor() {
        TaskDetailFragment detail = openFirstTask("2");
        // Type "2" skips the dialog.
        detail.binding.includeBinding.createRl.performClick();

        Poll.until(() -> activity.findFragment(EditArticleFragment.class) != null);
        assertEquals("401", JSON.parseObject(activity.findFragment(EditArticleFragment.class).getArguments().getString("task"),
                PlanDetail.class).planId);
    }

    @Test
    public void aVideoMakerGrantsTheCameraAndGetsTheVideoEditorWithTheTask() {
        TaskDetailFragment detail = openFirstTask("1");
        detail.binding.includeBinding.createRl.performClick();

        // the user allows the storage, microphone and camera the app asks for
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Robolectric records the request but grants nothing by itself. The test therefore grants
        // in the shadow and delivers the result to the activity by hand, with one
        // PERMISSION_GRANTED per requested permission.
        shadowOf(activity).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // The video editor is started as an activity, so it is read from the started-intent queue
        // rather than the fragment list.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), video.getComponent().getClassName());
        // read as VideoMainActivity reads it
        assertEquals("401", JSON.parseObject(video.getStringExtra("task_detail_info_edit_video"), PlanDetail.class).planId);
    }
}
