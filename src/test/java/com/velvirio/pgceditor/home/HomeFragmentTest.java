/*
 * Checks the home dashboard, whose parts arrive from separate backend loads. setUp waits until the
 * latest post title, the unread badge, the banner pager and a click count other than "0" are all
 * in place before any test reads the views. The activity controller is kept so a test can pause
 * and resume the activity and watch the data refresh.
 */
package com.velvirio.pgceditor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import backend.BackendServer;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.webview.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import support.Backend;
import support.Poll;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        SignedIn.writer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        home = activity.findFragment(HomeFragment.class);
        Poll.until(() -> "Unboxing a budget phone".equals(text(R.id.home_post_item_title))
                && activity.findViewById(R.id.navigation_notice_count).getVisibility() == View.VISIBLE
                && home.mViewPager.getVisibility() == View.VISIBLE
                && !"0".equals(text(R.id.home_click_subscriber)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a view's text from the activity. The cast requires every id passed to be a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsBannersNearestTaskChannelLatestPostAndUnreadBadgeAndRefreshesOnResume() {
        assertEquals(View.VISIBLE, home.mViewPager.getVisibility());
        assertEquals(2, home.mViewPager.getData().size());
        assertEquals("Phone tips week", text(R.id.tv_plan_title));
        assertEquals("12", text(R.id.home_task_total_number_text));
        assertEquals("842", text(R.id.home_dashboard_subscriber));
        // The click count is shown shortened as 15.22K, and revenue as dollars with two decimals.
        assertEquals("15.22K", text(R.id.home_click_subscriber));
        assertEquals("$126.40", text(R.id.home_revenue_subscriber));
        assertEquals("Unboxing a budget phone", text(R.id.home_post_item_title));
        assertEquals("2", text(R.id.home_post_total_num));
        assertEquals("3", text(R.id.navigation_notice_count));

        // Raising the stored follower count, then pausing and resuming, shows the dashboard
        // reloading on resume: 842 becomes 901.
        server.store().accounts.get(0).getJSONObject("channel").put("follow", 901);
        controller.pause().resume();
        Poll.until(() -> "901".equals(text(R.id.home_dashboard_subscriber)));
        assertEquals("901", text(R.id.home_dashboard_subscriber));
    }

    @Test
    public void bannerOpensItsUrlWithTheUserIdInTheBrowser() {
        // The banner's first child is a ViewPager2 whose first child is its RecyclerView. The
        // current page's holder is found there by the pager's current position.
        ViewPager2 pager = (ViewPager2) home.mViewPager.getChildAt(0);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();

        // The banner opens BrowserActivity with the target in the url query parameter, and the
        // signed-in user's id 10001 is appended to it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/guide.html?userId=10001",
                intent.getData().getQueryParameter("url"));
        assertEquals(BrowserActivity.class.getName(),
                intent.resolveActivity(activity.getPackageManager()).getClassName());
    }

    @Test
    public void clickTipsPopUpUnderTheChannelData() {
        // Tapping the tips area shows the popup with its centered layout, while the start-aligned
        // one stays hidden.
        activity.findViewById(R.id.home_channel_data_click_update_tips_layout).performClick();

        assertTrue(home.clickTipsPopup.isShowing());
        assertEquals(View.VISIBLE, home.clickTipsView.centerLayout.getVisibility());
        assertEquals(View.GONE, home.clickTipsView.startLayout.getVisibility());
    }
}
