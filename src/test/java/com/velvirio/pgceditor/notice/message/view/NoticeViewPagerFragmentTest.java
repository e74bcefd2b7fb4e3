/*
 * Drives the message box end to end on Robolectric against the test backend. Each test signs in a
 * writer, builds MainActivity, taps the home bell, and then reaches into the
 * NoticeViewPagerFragment's child fragments to check the tabs, paging, pull-to-refresh, the empty
 * state and what tapping a message opens. openFromBell is the shared entry point. It also fills
 * the activity field that later shadowOf calls read, so it must run before any started-activity
 * check. child polls until a tab's fragment is attached and has a view.
 */
package com.velvirio.pgceditor.notice.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.NoticeSupport.status;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.article.detail.ArticleDetailFragment;

import backend.BackendServer;
import backend.Store;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.webview.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Backend;
import support.NoticeSupport;
import support.Poll;
import support.Screens;
import support.SignedIn;

/** The message box: opened from the home bell, its two tabs, paging, refresh, and opening a message. */
@RunWith(RobolectricTestRunner.class)
public class NoticeViewPagerFragmentTest {

    /**
     * Started fresh in setUp for each test and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * The backend's data, which tests edit to shape what the app will fetch.
     */
    private Store store;
    /**
     * Set by openFromBell and null until a test calls it.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        store = server.store();
        SignedIn.writer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bellShowsTheUnreadCountAndOpensBothTabsWithTheirMessages() throws Exception {
        // "3" is the bell badge the default data is expected to show; openFromBell waits for that
        // text before tapping.
        NoticeViewPagerFragment pager = openFromBell("3");

        NotificationListFragment notifications = child(pager, NotificationListFragment.class);
        // Polled because the rows arrive after the fragment is shown; the default data holds two
        // notifications.
        Poll.until(() -> notifications.adapter.getItemCount() == 2
                && Screens.texts(notifications.mRecyclerView).contains("Welcome to the creator programme."));
        // the tabs carry their unread counts: one notification, two article updates
        Poll.until(() -> Screens.texts(pager.mMagicIndicator).containsAll(
                java.util.Arrays.asList("Notifications", "1", "Article updates", "2")));

        // Tapping the second title switches the pager to index 1, which is checked right after.
        Screens.tap(pager.mMagicIndicator, "Article updates");
        assertEquals(1, pager.mViewPager.getCurrentItem());
        NoticeArticleDyanmicFragment dynamics = child(pager, NoticeArticleDyanmicFragment.class);
        Poll.until(() -> Screens.texts(dynamics.mRecyclerView).contains("Post rejected"));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheLastAndPullToRefreshStartsAgain() throws Exception {
        // Eleven more entries on top of the default two make 13 notifications, so with 10 per page
        // the list needs two pages: 10 rows, then 3.
        for (int i = 1; i <= 11; i++) {
            // sendTime drops by i, so every added entry gets a distinct, descending time.
            store.notifications.add(notification(1000 + i, "Older notice " + i, 1714000000000L - i));
        }
        // Badge 14 is the default 3 plus the eleven new entries, each added with status 1.
        NotificationListFragment list = child(openFromBell("14"), NotificationListFragment.class);
        Poll.until(() -> list.adapter.getItemCount() == 10);

        // Scrolling far past the end triggers load-more for page 2.
        list.mRecyclerView.scrollBy(0, 100000);
        // Also waits for the layout's state to return to None, so the next gesture starts from
        // idle.
        Poll.until(() -> list.adapter.getItemCount() == 13
                && list.mRefreshLayout.getState() == RefreshState.None);
        // the last page is in: scrolling again asks for no page 3
        list.mRecyclerView.scrollBy(0, -200);
        // Backing up and scrolling down again fires the end-of-list check a second time; page must
        // stay at 2.
        list.mRecyclerView.scrollBy(0, 100000);
        // Gives any page-3 request time to show up before the counts are read.
        Poll.settle();
        assertEquals(2, list.viewModel.page);
        assertEquals(13, list.adapter.getItemCount());

        // Uses the current time, so this entry is expected first once the list refreshes.
        synchronized (store) {
            store.notifications.add(notification(1100, "Fresh notice", System.currentTimeMillis()));
        }
        list.mRecyclerView.scrollToPosition(0);
        list.mRefreshLayout.autoRefresh();
        // The refresh replaces the 13 rows with page 1 again: 10 items, with "Fresh notice" first.
        Poll.until(() -> list.adapter.getItemCount() == 10
                && "Fresh notice".equals(list.viewModel.getNotificationList().get(0).msgContent));
        Poll.until(() -> list.mRefreshLayout.getState() == RefreshState.None);
        list.mRecyclerView.scrollBy(0, 100000);
        // After the refresh, paging restarts at page 2, which now holds the remaining 4 of 14.
        Poll.until(() -> list.adapter.getItemCount() == 14);
    }

    @Test
    public void anEmptyBoxShowsTheBlankPageAndNoCounts() throws Exception {
        synchronized (store) {
            store.notifications.clear();
            store.dynamics.clear();
        }
        // null means no badge is expected, so openFromBell skips waiting for one.
        NoticeViewPagerFragment pager = openFromBell(null);
        NotificationListFragment list = child(pager, NotificationListFragment.class);

        Poll.until(() -> Screens.texts(list.getView()).contains("Nothing here yet"));
        assertEquals(0, list.viewModel.getNotificationCount());
        // Only the tab titles appear; there are no count labels when both lists are empty.
        assertEquals(java.util.Arrays.asList("Notifications", "Article updates"), Screens.texts(pager.mMagicIndicator));
    }

    @Test
    public void openingAnUnreadNoticeMarksItReadCancelsItsNotificationAndOpensItsPage() throws Exception {
        NotificationManager manager = (NotificationManager) activityContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a status-bar notification with id 801, the same id as the unread message, so the
        // tap below can be checked to cancel it.
        manager.notify(801, new Notification.Builder(activityContext(), "postnow_notification")
                .setSmallIcon(R.drawable.postnow_notification_bar_icon).build());
        NotificationListFragment list = child(openFromBell("3"), NotificationListFragment.class);
        // Waits on the child count rather than the adapter so both rows are laid out before
        // getChildAt.
        Poll.until(() -> list.mRecyclerView.getChildCount() == 2);
        // newest first: 802 (read, no link), then 801 (unread, with a web link)
        View item = list.mRecyclerView.getChildAt(1);
        assertEquals(View.VISIBLE, item.findViewById(R.id.item_notification_message_unread).getVisibility());

        // This one tap is expected to start the browser link, cancel notification 801 and update
        // the message's status on the backend.
        item.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The message's web link is wrapped in the app's browser deep link, with the URL encoded.
        assertEquals("eagleee://com.velvirio.pgceditor/browser?url="
                + Uri.encode(store.base + "/h5/guide.html"), opened.getData().toString());
        // Resolving through the package manager checks that the manifest routes this deep link to
        // BrowserActivity.
        assertEquals(BrowserActivity.class.getName(),
                opened.resolveActivity(activity.getPackageManager()).getClassName());
        assertNull(shadowOf(manager).getNotification(801));
        Poll.until(() -> status(store, store.notifications, 801) == 2);
        // The row is fetched again by index because the adapter may bind a different view after
        // the update.
        Poll.until(() -> list.mRecyclerView.getChildAt(1)
                .findViewById(R.id.item_notification_message_unread).getVisibility() != View.VISIBLE);
    }

    @Test
    public void appLinksOpenThePostThePartnerAppOrTheBrowser() throws Exception {
        NoticeSupport.installEagleee();
        synchronized (store) {
            // Store entry 1 gets an in-app post link; the tap on the first row below opens it, so
            // that entry is the one listed first.
            store.notifications.get(1).put("msgLink", "eagleee://com.velvirio.pgceditor/postdetail?articleId=900001");
            store.dynamics.get(0).put("msgLink", "eagleee://com.hatsune.eagleee/details?newsId=900001");
            store.dynamics.get(1).put("msgLink", "eagleee://com.velvirio.pgceditor/browser?url=https://example.org/a");
        }
        NoticeViewPagerFragment pager = openFromBell("3");
        NotificationListFragment notifications = child(pager, NotificationListFragment.class);
        Poll.until(() -> notifications.mRecyclerView.getChildCount() == 2);

        notifications.mRecyclerView.getChildAt(0).performClick();
        // The in-app post link opens ArticleDetailFragment inside MainActivity instead of starting
        // an activity.
        Poll.until(() -> activity.findFragment(ArticleDetailFragment.class) != null);
        assertEquals("900001", activity.findFragment(ArticleDetailFragment.class).getArguments().getString("articleId"));
        // Going back removes the detail so the pager is on top again for the tab tap.
        activity.onBackPressed();
        Poll.until(() -> activity.findFragment(ArticleDetailFragment.class) == null);

        Screens.tap(pager.mMagicIndicator, "Article updates");
        NoticeArticleDyanmicFragment dynamics = child(pager, NoticeArticleDyanmicFragment.class);
        Poll.until(() -> dynamics.mRecyclerView.getChildCount() == 2);
        // newest first: 852 (browser link), then 851 (Eagleee link)
        dynamics.mRecyclerView.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off the queue, so the later call returns only
        // the next start.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("eagleee://com.velvirio.pgceditor/browser?url=https://example.org/a", browser.getData().toString());
        Poll.until(() -> status(store, store.dynamics, 852) == 2);

        Thread.sleep(850); // a second tap within 800 ms is ignored
        dynamics.mRecyclerView.getChildAt(1).performClick();
        Intent partner = shadowOf(activity).getNextStartedActivity();
        // The other package's link is started exactly as stored, without being wrapped.
        assertEquals("eagleee://com.hatsune.eagleee/details?newsId=900001", partner.getData().toString());
        Poll.until(() -> status(store, store.dynamics, 851) == 2);
    }

    /**
     * Builds a new MainActivity on each call and stores it in the activity field. A non-null badge
     * makes it wait until the home bell shows that text, so the unread count has loaded before the
     * tap. It then waits until the message box fragment is attached and has a view.
     */
    private NoticeViewPagerFragment openFromBell(String badge) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = activity.findFragment(HomeFragment.class);
        Poll.until(() -> home.getView() != null);
        if (badge != null) {
            Poll.until(() -> Screens.texts(home.getView().findViewById(R.id.navigation_notice_count)).contains(badge));
        }
        home.getView().findViewById(R.id.navigation_notice_layout).performClick();
        Poll.until(() -> activity.findFragment(NoticeViewPagerFragment.class) != null
                && activity.findFragment(NoticeViewPagerFragment.class).getView() != null);
        return activity.findFragment(NoticeViewPagerFragment.class);
    }

    /**
     * Polls until find returns a fragment of that type that has a view, then looks it up once more
     * and returns it.
     */
    private static <T extends Fragment> T child(NoticeViewPagerFragment pager, Class<T> type) throws Exception {
        Poll.until(() -> find(pager, type) != null && find(pager, type).getView() != null);
        return find(pager, type);
    }

    /**
     * Returns the first of the pager's child fragments that is an instance of type, or null if
     * none is attached.
     */
    private static <T extends Fragment> T find(NoticeViewPagerFragment pager, Class<T> type) {
        for (Fragment fragment : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Builds a record with the same fields as the store's notification entries; its msgLink is
     * empty, so it carries no link.
     */
    private static JSONObject notification(int id, String content, long sendTime) {
        JSONObject message = new JSONObject();
        message.put("id", id);
        message.put("status", 1);
        message.put("senderName", "Creator Team");
        message.put("msgContent", content);
        message.put("msgLink", "");
        message.put("sendTime", sendTime);
        return message;
    }

    /**
     * Returns the Robolectric application rather than an Activity; it is used for the
     * NotificationManager lookup and the Notification.Builder.
     */
    private static Context activityContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
