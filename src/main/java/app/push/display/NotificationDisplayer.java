/*
 * Turns an incoming NotificationMsg into a system notification. showNotification first resolves
 * the message's deep link into an Intent with buildDeepLinkIntent, tags it with the message id,
 * type and link, and wraps it in a PendingIntent. It then passes that PendingIntent and a custom
 * layout from buildSmallRemoteView to NotificationUtil. After posting, it records an impression
 * event through StatsManager. buildDeepLinkIntent checks each candidate against the package
 * manager so that the tap target is one an activity can open, and otherwise falls back to an empty
 * Intent.
 */
package app.push.display;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.notice.push.NotificationMsg;
import com.velvirio.pgceditor.notice.push.NotificationUtil;
import com.velvirio.pgceditor.stats.StatsManager;

import com.velvirio.core.app.AppContext;
import app.util.date.DateFormatter;
import app.device.DeviceInfo;
import app.ui.click.AppUtils;

public class NotificationDisplayer {
    /**
     * Writes the resolved Intent back into notificationMsg.contentIntent, so the message is
     * changed in place; deepLink must be non-null because trim is called on it. Always returns
     * true.
     */
    public boolean showNotification(Context context, NotificationMsg notificationMsg) {
        notificationMsg.contentIntent = buildDeepLinkIntent(notificationMsg.deepLink.trim());
        notificationMsg.contentIntent.putExtra("push_id", String.valueOf(notificationMsg.messageId));
        notificationMsg.contentIntent.putExtra("ptype", String.valueOf(notificationMsg.pType));
        notificationMsg.contentIntent.putExtra("link", notificationMsg.deepLink.trim());
        // CLEAR_TOP together with SINGLE_TOP lets an already running target activity receive the
        // tap through onNewIntent instead of stacking a new copy.
        notificationMsg.contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take these new extras rather
        // than keep its old ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), notificationMsg.contentIntent.hashCode(),
                notificationMsg.contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtil notificationUtil = new NotificationUtil(context, notificationMsg.pType);
        notificationUtil.setOnlyAlertOnce(false);
        notificationUtil.setContentIntent(pendingIntent);
        notificationUtil.setRemoteViews(buildSmallRemoteView(notificationMsg));
        notificationUtil.setNumber(-1);
        notificationUtil.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notificationUtil.setPriority(NotificationCompat.PRIORITY_HIGH);
        // FLAG_AUTO_CANCEL removes the notification from the shade once the user taps it.
        notificationUtil.setExtraFlags(Notification.FLAG_AUTO_CANCEL);
        notificationUtil.showNotification(notificationMsg.messageId, notificationMsg.title,
                notificationMsg.content, R.mipmap.ic_launcher, notificationMsg.pType);
        // Runs only after the notification has been handed to NotificationUtil and records the
        // message id and current network type as an impression.
        StatsManager statsManager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder eventBuilder = new StatsManager.Event.EventBuilder();
        eventBuilder.setEventName("notice_message_push_impvalid");
        eventBuilder.putString("network_type", NetworkUtil.getNetworkType());
        eventBuilder.putInt("message_id", notificationMsg.messageId);
        statsManager.track(eventBuilder.build());
        return true;
    }

    public final Intent buildDeepLinkIntent(String deepLink) {
        Intent intent;
        if (!TextUtils.isEmpty(deepLink)) {
            // The prefix test is case-sensitive and checks only the start of the string, so only
            // links already written in the custom scheme take this branch.
            if (deepLink.startsWith("eagleee")) {
                Uri uri = Uri.parse(deepLink);
                // Links addressed to one particular external app's host are not opened directly:
                // if that app is installed, they are rewritten to a fixed route in this app's
                // authority; otherwise the user is sent to its store listing.
                if ("com.hatsune.eagleee".equals(uri.getHost())) {
                    if (AppUtils.isPackageInstalled(AppContext.getContext(), "com.hatsune.eagleee")) {
                        uri = new Uri.Builder()
                                .scheme("eagleee")
                                .authority("com.velvirio.pgceditor")
                                .path("velvirio")
                                .build();
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (!AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                            return intent;
                        }
                    } else {
                        // The store app is targeted first through setPackage; if it cannot resolve
                        // the link, the web store page is tried instead.
                        intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.hatsune.eagleee"));
                        intent.setPackage("com.android.vending");
                        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
                            return intent;
                        } else {
                            intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.hatsune.eagleee"));
                            if (intent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
                                return intent;
                            }
                        }
                    }
                } else {
                    // Other custom-scheme links are opened exactly as given, provided some
                    // activity claims them.
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (!AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                        return intent;
                    }
                }
            } else {
                Uri uri = new Uri.Builder()
                        .scheme("eagleee")
                        .authority("com.velvirio.pgceditor")
                        .path("browser")
                        .appendQueryParameter("url", deepLink)
                        .build();
                intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                    return intent;
                }
            }
        } else {
            Uri uri = new Uri.Builder()
                    .scheme("eagleee")
                    .authority("com.velvirio.pgceditor")
                    .path("notice")
                    .build();
            intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                return intent;
            }
        }
        // Every unresolved branch ends here, and the caller still adds extras and flags to this
        // bare Intent.
        return new Intent();
    }

    /**
     * Fills the compact custom layout with the title, the content and the current time text.
     */
    public final RemoteViews buildSmallRemoteView(NotificationMsg notificationMsg) {
        RemoteViews smallViews = new RemoteViews(
                DeviceInfo.getPackageName(),
                R.layout.notification_static_custom_small_rectangle_view
        );
        smallViews.setTextViewText(R.id.notification_small_title, notificationMsg.title);
        smallViews.setTextViewText(R.id.notification_small_content, notificationMsg.content);
        smallViews.setTextViewText(R.id.notification_small_time, DateFormatter.getCurrentTime());
        // The extra label is shown only for pType 1 with a non-empty name; otherwise it is blanked
        // and set to GONE so the layout reserves no space for it.
        if (notificationMsg.pType == 1 && !TextUtils.isEmpty(notificationMsg.name)) {
            smallViews.setViewVisibility(R.id.notification_small_team, View.VISIBLE);
            smallViews.setTextViewText(R.id.notification_small_team, notificationMsg.name);
        } else {
            smallViews.setTextViewText(R.id.notification_small_team, "");
            smallViews.setViewVisibility(R.id.notification_small_team, View.GONE);
        }
        return smallViews;
    }
}
