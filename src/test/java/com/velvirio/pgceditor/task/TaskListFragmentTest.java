/*
 * Covers TaskListFragment's paging and pull-to-refresh, plus the completed and expired lists
 * reached from its menu. setUp signs in, opens MainActivity, waits for the home desk task, taps
 * the task card and waits until the list has data; every test then uses the tasks field.
 * scrollToEnd and pullDown drive the list with small scrolls and raw touch events. The paging
 * tests wait for the refresh layout to return to RefreshState.None before starting the next
 * gesture.
 */
package com.velvirio.pgceditor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.plan.model.PlanDetail;
import app.ui.click.SafeClickListener;

import backend.BackendServer;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Backend;
import support.Poll;
import support.SignedIn;

/** The open tasks (TaskListFragment, from the home screen's task card) and the completed / expired ones. */
@RunWith(RobolectricTestRunner.class)
public class TaskListFragmentTest {

    private BackendServer server;
    private MainActivity activity;
    /**
     * Set at the end of setUp once the first page has loaded.
     */
    private TaskListFragment tasks;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        SignedIn.writer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Poll.until(() -> activity.findFragment(HomeFragment.class).viewModel.getDeskTask().getValue() != null);
        activity.findViewById(R.id.home_task_cl).performClick();
        Poll.until(() -> activity.findFragment(TaskListFragment.class) != null
                && activity.findFragment(TaskListFragment.class).adapter.getData().size() > 0);
        tasks = activity.findFragment(TaskListFragment.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String title(PlanDetail plan) {
        return plan.planName;
    }

    /** Scrolls the list as a finger does until it can go no further. */
    private static void scrollToEnd(RecyclerView list) {
        // Scrolls in steps of 30 px, at most 200 of them (6000 px), and stops once the list cannot
        // scroll further down; the small steps let the list see each scroll as a finger would make
        // it.
        for (int i = 0; i < 200 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 30);
        }
    }

    /** A finger pulling the list down from its top by {@code distance} pixels, then letting go. */
    private static void pullDown(View layout, int distance) {
        // All events share one down time, and their event times grow with y so they stay in order.
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 100, 0));
        // For a distance of 400: DOWN at y 100, then 40 MOVEs from 110 to 500 at times down+110
        // through down+500, then UP at y 500 at down+600.
        for (int y = 110; y <= 100 + distance; y += 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + distance + 200, MotionEvent.ACTION_UP, x, 100 + distance, 0));
    }

    @Test
    public void openTasksComeInPagesOfTenUpToTheLastPage() {
        // The first page holds 10 of the 12 open tasks.
        assertEquals(10, tasks.adapter.getData().size());
        assertEquals("Phone tips week", ((TextView) tasks.mRecyclerView.getChildAt(0).findViewById(R.id.tv_plan_title)).getText().toString());

        scrollToEnd(tasks.mRecyclerView);
        // The second page brings the last 2, which makes 12.
        Poll.until(() -> tasks.adapter.getData().size() == 12);
        assertEquals("City guide part 10", title(tasks.adapter.getData().get(11)));

        // the last page: scrolling on at the end loads nothing more
        Poll.until(() -> tasks.mRefreshLayout.getState() == RefreshState.None);
        // Backs up 60 px so scrollToEnd moves again and reaches the end once more.
        tasks.mRecyclerView.scrollBy(0, -60);
        scrollToEnd(tasks.mRecyclerView);
        // Still idle, so no load-more started after the last page.
        assertEquals(RefreshState.None, tasks.mRefreshLayout.getState());
        assertEquals(12, tasks.adapter.getData().size());
    }

    @Test
    public void pullingDownReloadsTheFirstPageAndThePagesAfterIt() {
        scrollToEnd(tasks.mRecyclerView);
        Poll.until(() -> tasks.adapter.getData().size() == 12);
        // Renamed in the store after the pages loaded, so only a refresh can show the new name.
        server.store().plans.get(0).put("planName", "Phone tips, second week");
        tasks.mRecyclerView.scrollToPosition(0);
        // The pull is started only from the very top, with the layout idle.
        Poll.until(() -> !tasks.mRecyclerView.canScrollVertically(-1)
                && tasks.mRefreshLayout.getState() == RefreshState.None);

        pullDown(tasks.mRefreshLayout, 400);

        // The refresh drops the second page and leaves 10 rows, with the renamed task first.
        Poll.until(() -> tasks.adapter.getData().size() == 10);
        assertEquals("Phone tips, second week", title(tasks.adapter.getData().get(0)));
        assertEquals(10, tasks.adapter.getData().size());

        // the next page loads again after the refresh
        Poll.until(() -> tasks.mRefreshLayout.getState() == RefreshState.None);
        // Load-more works again after the refresh and brings the list back to 12.
        scrollToEnd(tasks.mRecyclerView);
        Poll.until(() -> tasks.adapter.getData().size() == 12);
        assertEquals(12, tasks.adapter.getData().size());
    }

    @Test
    public void completedAndExpiredTasksFromTheMenuTheExpiredListEmpty() throws InterruptedException {
        // The navigation bar's right button opens the TaskListDialog menu.
        tasks.navigationBar.findViewById(R.id.navigation_right).performClick();
        tapMenuItem(R.id.dialog_task_list_completed);
        Poll.until(() -> activity.findFragment(TaskOtherListFragment.class) != null
                && activity.findFragment(TaskOtherListFragment.class).adapter.getData().size() > 0);
        TaskOtherListFragment completed = activity.findFragment(TaskOtherListFragment.class);
        assertEquals(1, completed.adapter.getData().size());
        assertEquals("Election explainers", title(completed.adapter.getData().get(0)));
        // A completed row shows its status string in the deadline field.
        assertEquals(activity.getString(R.string.task_list_status_completed),
                ((TextView) completed.mRecyclerView.getChildAt(0).findViewById(R.id.tv_plan_deadline)).getText().toString());

        activity.onBackPressed();
        Poll.until(() -> activity.findFragment(TaskOtherListFragment.class) == null);
        Thread.sleep(SafeClickListener.MIN_CLICK_DELAY_TIME + 50); // a quicker second tap counts as a double tap
        tasks.navigationBar.findViewById(R.id.navigation_right).performClick();
        tapMenuItem(R.id.dialog_task_list_expired);
        Poll.until(() -> activity.findFragment(TaskOtherListFragment.class) != null
                && activity.findFragment(TaskOtherListFragment.class).emptyView != null);
        TaskOtherListFragment expired = activity.findFragment(TaskOtherListFragment.class);
        assertEquals(0, expired.adapter.getData().size());
        assertTrue(expired.adapter.hasEmptyView());
        assertEquals(activity.getString(R.string.select_article_empty_text),
                ((TextView) expired.emptyView.findViewById(R.id.iv_text)).getText().toString());
    }

    /** Taps an item of the TaskListDialog that the menu button opened. */
    private static void tapMenuItem(int id) {
        // Uses the latest dialog Robolectric has seen, which is the menu that was just opened.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
