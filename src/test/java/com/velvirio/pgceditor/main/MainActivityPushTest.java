/*
 * Starts MainActivity with a signed-in writer against a local BackendServer and feeds it
 * ACTION_VIEW intents in the app's link scheme, either at creation or later through newIntent.
 * Each test then checks which fragment ends up on top or which intent was started. top walks the
 * fragment manager's list from the end to find the last shown fragment in a container. install
 * registers packages on the shadow PackageManager so partner links can resolve. Push reports and
 * read status are checked in the backend store through shared helpers.
 */
package com.velvirio.pgceditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.NoticeSupport.status;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.article.detail.ArticleDetailFragment;
import app.article.list.DraftTabFragment;
import app.revenue.RevenueFragment;

import backend.BackendServer;
import backend.Store;

import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import com.velvirio.pgceditor.home.LineChartFragment;
import com.velvirio.pgceditor.notice.message.view.NoticeViewPagerFragment;
import com.velvirio.pgceditor.notice.push.firebase.EagleeeFirebaseMessagingServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import support.Backend;
import support.NoticeSupport;
import support.Poll;
import support.SignedIn;

/** MainActivity opened from a push or an eagleee://com.velvirio.pgceditor/... link, and the push token at its start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPushTest {

    private BackendServer server;
    private Store store;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        store = server.store();
        // Saving a writer account before each test makes MainActivity start signed in.
        SignedIn.writer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aKnownPushTokenIsReportedWhenTheAppStarts() throws Exception {
        // A token stored under the token file and key before start is reported to the backend, and
        // the report found for it carries the writer's uid.
        SharedPrefsUtil.putString("token", "token", "known-token");

        Robolectric.buildActivity(MainActivity.class).setup();

        Poll.until(() -> EagleeeFirebaseMessagingServiceTest.report(store, "known-token") != null);
        assertEquals("10001", EagleeeFirebaseMessagingServiceTest.report(store, "known-token").getString("uid"));
    }

    @Test
    public void aNoticePushOpensTheMessageBoxAtItsTabAndIsReportedRead() throws Exception {
        // ptype and push_id travel as string extras; with ptype 2 the message box opens at tab
        // index 1, and the backend later marks dynamic 852 with status 2.
        Intent push = link("notice");
        push.putExtra("ptype", "2");
        push.putExtra("push_id", "852");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, push).setup().get();

        Poll.until(() -> top(activity) instanceof NoticeViewPagerFragment && top(activity).getView() != null);
        NoticeViewPagerFragment pager = (NoticeViewPagerFragment) top(activity);
        Poll.until(() -> pager.mViewPager.getCurrentItem() == 1);
        Poll.until(() -> status(store, store.dynamics, 852) == 2);
    }

    @Test
    public void linksOpenTheirScreensInTheRunningApp() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // newIntent delivers each link to the running activity, so one MainActivity handles them
        // in turn while the top fragment changes.
        controller.newIntent(link("revenue"));
        Poll.until(() -> top(activity) instanceof RevenueFragment);
        controller.newIntent(link("postdetail?articleId=900001"));
        Poll.until(() -> top(activity) instanceof ArticleDetailFragment);
        // The articleId query parameter arrives as the fragment's articleId argument.
        assertEquals("900001", top(activity).getArguments().getString("articleId"));
        controller.newIntent(link("videoPost"));
        Poll.until(() -> top(activity) instanceof DraftTabFragment);
        // a post link without its article opens nothing
        controller.newIntent(link("postdetail"));
        // Poll.settle lets any work caused by that link run, so the unchanged DraftTabFragment on
        // top is a settled result.
        Poll.settle();
        assertTrue(top(activity) instanceof DraftTabFragment);
        controller.newIntent(link("linechart"));
        Poll.until(() -> top(activity) instanceof LineChartFragment);
    }

    @Test
    public void partnerLinksOpenThePartnerAppOrItsStorePage() throws Exception {
        // The first package is only installed, with no link handler; the second handles market
        // links.
        install("com.whatsapp", null);
        install("com.android.vending", "market");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Clearing intents started during setup means each following get returns the one caused by
        // the link.
        shadowOf(activity).clearNextStartedActivities();

        // The target URL is encoded into the query so its slashes and colon survive; the app
        // starts it with the partner package set on the intent.
        controller.newIntent(link("whatsapp?url=" + Uri.encode("https://wa.me/919876543210")));
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("https://wa.me/919876543210", whatsapp.getDataString());

        // Eagleee is not installed: its store page opens
        controller.newIntent(link("velvirio"));
        // With the linked app not installed, the app falls back to a market details URL bound to
        // the store package.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.hatsune.eagleee", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }

    private static Intent link(String path) {
        // Every link uses the eagleee scheme with the app's package as host, and the path selects
        // the screen.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("eagleee://com.velvirio.pgceditor/" + path));
    }

    /** The screen the user sees: the last shown fragment of the activity. */
    private static Fragment top(MainActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Going from the end finds the latest added fragment; an id of 0 means the fragment is not
        // in a container, hidden ones are skipped, and null comes back if none qualify.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getId() != 0 && !fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** A device with this app; with a scheme, the app opens that scheme's links. */
    private static void install(String packageName, String scheme) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(pm).installPackage(info);
        // Without a scheme the package is only installed, so an intent can target it by package
        // but no ACTION_VIEW filter resolves to it.
        if (scheme != null) {
            ComponentName component = new ComponentName(packageName, packageName + ".LinkActivity");
            shadowOf(pm).addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            shadowOf(pm).addIntentFilterForActivity(component, filter);
        }
    }
}
