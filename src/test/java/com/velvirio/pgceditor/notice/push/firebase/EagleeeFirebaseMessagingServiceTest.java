/*
 * Tests EagleeeFirebaseMessagingService directly: Robolectric builds it and the tests hand it
 * RemoteMessage objects, with no FCM connection. Incoming pushes are read back from the shadow
 * NotificationManager. The channel follows ptype and the notification id follows push_id, and the
 * content intent is checked as a saved Intent resolved through the manifest. Token reports are
 * looked up in the test backend's store with report, and the test polls until the upload appears.
 */
package com.velvirio.pgceditor.notice.push.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import backend.BackendServer;
import backend.Store;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.RemoteMessage;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.webview.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import support.Backend;
import support.NoticeSupport;
import support.Poll;
import support.Screens;
import support.SignedIn;

/** A push arriving from FCM, and a new FCM token reaching the backend. */
@RunWith(RobolectricTestRunner.class)
public class EagleeeFirebaseMessagingServiceTest {

    /**
     * Started for each test so the token report has a backend to reach.
     */
    private BackendServer server;
    private Context context;
    private NotificationManager manager;
    private EagleeeFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created through Robolectric so the service has a context for building notifications.
        service = Robolectric.buildService(EagleeeFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNoticePushShowsItsOwnLayoutInTheNotificationChannelAndOpensTheMessageBox() {
        // ptype "1" with an empty link: the notification is expected to open the message box.
        service.onMessageReceived(push("1", "901", "Payment sent", "Your May income is on its way", ""));

        // The push_id 901 is also the notification id.
        Notification notification = shadowOf(manager).getNotification(901);
        assertNotNull(notification);
        assertEquals("postnow_notification", notification.getChannelId());
        assertEquals("Notifications", manager.getNotificationChannel("postnow_notification").getName().toString());
        // Inflating the RemoteViews into a throwaway FrameLayout lets the test read the title and
        // content the custom layout shows.
        assertEquals(R.layout.notification_static_custom_small_rectangle_view, notification.contentView.getLayoutId());
        assertTrue(Screens.texts(notification.contentView.apply(context, new FrameLayout(context)))
                .containsAll(Arrays.asList("Payment sent", "Your May income is on its way")));

        // The Intent saved in the PendingIntent; its extras carry push_id and ptype on to
        // MainActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("eagleee://com.velvirio.pgceditor/notice", open.getData().toString());
        assertEquals("901", open.getStringExtra("push_id"));
        assertEquals("1", open.getStringExtra("ptype"));
        assertEquals(MainActivity.class.getName(), open.resolveActivity(context.getPackageManager()).getClassName());
    }

    @Test
    public void anArticlePushWithAWebLinkGoesToItsChannelAndOpensTheBrowserAndAnUnknownTypeShowsNothing() {
        // The link ends in a space, but the expected URL below has none, so the test requires it
        // to be trimmed before encoding.
        service.onMessageReceived(push("2", "902", "Post published", "Your post is live", "https://example.org/post/1 "));

        Notification notification = shadowOf(manager).getNotification(902);
        assertEquals("postnow_article_dyanmic", notification.getChannelId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("eagleee://com.velvirio.pgceditor/browser?url=" + Uri.encode("https://example.org/post/1"),
                open.getData().toString());
        assertEquals(BrowserActivity.class.getName(), open.resolveActivity(context.getPackageManager()).getClassName());

        // A type of "9" and a push carrying only push_id must post nothing, which leaves only the
        // notification from 902.
        service.onMessageReceived(push("9", "903", "Unknown", "Unknown", ""));
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("push_id", "904").build());
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void aNewTokenIsKeptAndReportedToTheBackend() throws Exception {
        // A signed-in writer supplies the uid and email the report is checked for.
        SignedIn.writer();

        service.onNewToken("fcm-token-1");

        // Read straight away from the "token" prefs file under key "token", without polling.
        assertEquals("fcm-token-1", SharedPrefsUtil.getString("token", "token", ""));
        Store store = server.store();
        Poll.until(() -> report(store, "fcm-token-1") != null);
        JSONObject report = report(store, "fcm-token-1");
        assertEquals("16", report.getString("action"));
        assertEquals("7", report.getString("push_sdk"));
        assertEquals("10001", report.getString("uid"));
        assertEquals("10001", report.getString("reportedBy"));
        assertEquals("com.velvirio.pgceditor", report.getString("package_name"));
        assertEquals("writer@example.com", report.getString("email"));
    }

    /**
     * Builds a data-only message with all six keys; name is always "Creator Team".
     */
    static RemoteMessage push(String ptype, String pushId, String title, String content, String link) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("ptype", ptype)
                .addData("push_id", pushId)
                .addData("title", title)
                .addData("content", content)
                .addData("link", link)
                .addData("name", "Creator Team")
                .build();
    }

    /** The backend's record of a device-token report. */
    public static JSONObject report(Store store, String token) {
        // Locks the store while scanning pushReports. Returns the first report whose device_token
        // matches, or null so Poll keeps waiting.
        synchronized (store) {
            for (JSONObject report : store.pushReports) {
                if (token.equals(report.getString("device_token"))) {
                    return report;
                }
            }
        }
        return null;
    }
}
