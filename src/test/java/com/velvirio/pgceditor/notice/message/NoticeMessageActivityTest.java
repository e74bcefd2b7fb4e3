/*
 * Opens NoticeMessageActivity directly from a notice push link, with a signed-in writer and a
 * local BackendServer. The test waits for the pager to land on the tab the push selects, with the
 * backend's entries showing. It then checks that back starts MainActivity and finishes the message
 * box.
 */
package com.velvirio.pgceditor.notice.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import backend.BackendServer;

import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.notice.message.view.NoticeViewPagerFragment;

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

/** The message box opened on its own from a push, and back from it to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class NoticeMessageActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        SignedIn.writer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anArticlePushOpensTheArticleTabAndBackGoesHome() throws Exception {
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("eagleee://com.velvirio.pgceditor/notice"));
        // With ptype 2 the pager selects tab index 1, whose list includes the post-rejected notice
        // the backend serves.
        push.putExtra("ptype", "2");
        push.putExtra("push_id", "852");
        NoticeMessageActivity activity = Robolectric.buildActivity(NoticeMessageActivity.class, push).setup().get();

        // The fragment is added asynchronously, so the poll waits until it exists and has a view
        // before its pager is read.
        Poll.until(() -> activity.findFragment(NoticeViewPagerFragment.class) != null
                && activity.findFragment(NoticeViewPagerFragment.class).getView() != null);
        NoticeViewPagerFragment pager = activity.findFragment(NoticeViewPagerFragment.class);
        // Both conditions are polled together because the tab switch and the loading of its list
        // can finish at different times.
        Poll.until(() -> pager.mViewPager.getCurrentItem() == 1
                && Screens.texts(pager.mViewPager).contains("Post rejected"));

        // Back from the message box hands over to the home screen: it starts MainActivity and
        // finishes itself.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
