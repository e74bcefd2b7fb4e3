/*
 * Drives BrowserActivity with view intents whose url query parameter carries a page address,
 * against a local backend started for each test with a writer signed in. The test checks three
 * things: the address the activity's WebView last loaded, that the store's notification record for
 * the push id reaches status 2, and that a second intent sent to the same running activity loads
 * that intent's own address.
 */
package com.velvirio.pgceditor.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.NoticeSupport.status;

import android.content.Intent;
import android.net.Uri;

import backend.BackendServer;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import support.Backend;
import support.NoticeSupport;
import support.Poll;
import support.SignedIn;

/** The in-app browser opened from a push: eagleee://com.velvirio.pgceditor/browser?url=... */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityDeepLinkTest {

    private BackendServer server;
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Clears the sign-in state before the backend starts. The writer is signed in only once
        // the server exists and the app's host points at it.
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
    public void aPushLinkLoadsItsPageAndIsReportedReadAndASecondPushLoadsTheNextPage() throws Exception {
        String guide = store.base + "/h5/guide.html";
        ActivityController<BrowserActivity> controller =
                Robolectric.buildActivity(BrowserActivity.class, push(guide, "801")).setup();
        BrowserActivity activity = controller.get();

        assertEquals(guide, shadowOf(activity.webView).getLastLoadedUrl());
        // Polled rather than asserted once, because the status change in the store can land after
        // setup() has returned.
        Poll.until(() -> status(store, store.notifications, 801) == 2);

        // the browser is on top when the next push is opened
        String next = "https://example.org/news/1";
        // newIntent delivers the second push to the activity already on top rather than building a
        // new one, so the same webView has to switch to the new address.
        controller.newIntent(push(next, "802"));
        assertEquals(next, shadowOf(activity.webView).getLastLoadedUrl());
    }

    private static Intent push(String url, String pushId) {
        // The page address is percent-encoded into the url parameter so that its own ':', '/' and
        // '?' survive parsing. push_id is the id whose status the first test polls in the store.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("eagleee://com.velvirio.pgceditor/browser?url=" + Uri.encode(url)));
        intent.putExtra("ptype", "1");
        intent.putExtra("push_id", pushId);
        return intent;
    }
}
