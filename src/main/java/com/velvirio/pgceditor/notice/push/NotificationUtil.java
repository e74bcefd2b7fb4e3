/*
 * Builds and posts Android notifications through a reusable, chainable configuration object. On
 * Android O and later the constructor registers a notification channel; callers then adjust the
 * public fields or use the setters, which return this, and finally call showNotification.
 * showNotification builds with buildBuilder on O and later or buildCompatBuilder below it. Both
 * copy the shared fields into a NotificationCompat.Builder. It then ORs any extra flags into the
 * result and posts it through the lazily fetched NotificationManager.
 */
package com.velvirio.pgceditor.notice.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.velvirio.pgceditor.R;

import com.velvirio.core.app.AppContext;

public class NotificationUtil extends ContextWrapper {
    public NotificationManager notificationManager;
    /**
     * Read from resources by this initializer, which runs after super(base) has attached the
     * context that getString needs; on O and later the constructor's createChannel call replaces
     * it.
     */
    public String channelId = getString(R.string.notification_static_default_notification_channel_id);
    public boolean onlyAlertOnce = false;
    public RemoteViews remoteViews = null;
    public PendingIntent contentIntent = null;
    public String subText = "";
    /**
     * Applied by both build paths; on O and later the channel importance set in createChannel
     * governs instead.
     */
    public int priority = NotificationCompat.PRIORITY_HIGH;
    public boolean localOnly = false;
    /**
     * Zero means no timeout, since the build methods call setTimeoutAfter only for non-zero
     * values; no setter exists, so callers assign it directly.
     */
    public long timeoutAfter = 0;
    public Uri sound = null;
    /**
     * Zero is treated as unset and never passed to the builder.
     */
    public int number = 0;
    /**
     * ORed into Notification.flags after building, so these add bits to what the builder set and
     * cannot clear any.
     */
    public int[] extraFlags;
    public long[] vibrationPattern = null;

    /**
     * channelType selects the channel: 1 gives the notification channel, any other value the
     * article-dynamic channel. Below O nothing is created and channelId keeps its default.
     */
    public NotificationUtil(Context base, int channelType) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(channelType);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final void createChannel(int channelType) {
        // For example, channelType 2 takes both the id and the display name from the
        // article-dynamic strings.
        channelId = getString(channelType == 1 ? R.string.notification_static_notification_channel_id
                : R.string.notification_static_article_dyanmic_channel_id);
        CharSequence channelName = getString(channelType == 1 ? R.string.notification_static_notification_channel_name
                : R.string.notification_static_article_dyanmic_channel_name);

        // High importance, Do Not Disturb bypass, secret lock-screen visibility and the 100, 100,
        // 200 ms vibration pattern are the same for both channel types.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.canBypassDnd();
        mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_SECRET);

        mChannel.canShowBadge();
        mChannel.enableVibration(true);

        mChannel.getAudioAttributes();
        mChannel.getGroup();
        mChannel.setBypassDnd(true);
        mChannel.setVibrationPattern(new long[]{100, 100, 200});

        // Registering an id that already exists keeps the user's settings for it, so building this
        // class repeatedly re-registers the same channel instead of adding new ones.
        getNotificationManager().createNotificationChannel(mChannel);
    }

    /**
     * Fetches the system service on first use and caches it in the public field for later calls.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public NotificationUtil setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
        return this;
    }

    public NotificationUtil setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationUtil setNumber(int number) {
        this.number = number;
        return this;
    }

    @SuppressLint("WrongConstant")
    public void showNotification(int notificationId, String title, String content, int icon, int notificationType) {
        Notification mNotification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotification = buildBuilder(title, content, icon, notificationType).build();
        } else {
            mNotification = buildCompatBuilder(title, content, icon, notificationType).build();
        }

        // Example: extraFlags of FLAG_NO_CLEAR and FLAG_ONGOING_EVENT are ORed one at a time on
        // top of the auto-cancel flag the builder already set.
        if (extraFlags != null && extraFlags.length > 0) {
            for (int i = 0; i < extraFlags.length; i++) {
                mNotification.flags = mNotification.flags | extraFlags[i];
            }
        }
        getNotificationManager().notify(notificationId, mNotification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final NotificationCompat.Builder buildBuilder(String title, String content, int iconResId, int notificationType) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext(), channelId);
        // 标题
        builder.setContentTitle(title);
        // 内容
        builder.setContentText(content);
        // 状态栏小图标
        builder.setSmallIcon(R.drawable.postnow_notification_bar_icon);
        // 消息是否只响铃一次
        builder.setOnlyAlertOnce(onlyAlertOnce);
        // 此通知的重要程度。
        builder.setPriority(priority);
        // 是否仅限本地通知
        builder.setLocalOnly(localOnly);
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);
        builder.setShowWhen(true);

        // Type 1 notifications share the group key notification as non-summary members; other
        // types stay ungrouped.
        if (notificationType == 1) {
            builder.setGroupSummary(false);
            builder.setGroup("notification");
        }

        // 构建通知的内容view。
        if (remoteViews != null) {
            // A custom RemoteViews replaces the standard title and text layout.
            builder.setContent(remoteViews);
        }
        // 用于启动通知的意图
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (subText != null && subText.length() > 0) {
            builder.setSubText(subText);
        }
        if (timeoutAfter != 0) {
            builder.setTimeoutAfter(timeoutAfter);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (number != 0) {
            builder.setNumber(number);
        }
        if (vibrationPattern != null) {
            builder.setVibrate(vibrationPattern);
        }

        return builder;
    }

    public NotificationUtil setExtraFlags(int... flags) {
        this.extraFlags = flags;
        return this;
    }

    public NotificationUtil setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public NotificationUtil setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationUtil setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    @SuppressWarnings("deprecation")
    public final NotificationCompat.Builder buildCompatBuilder(String title, String content, int iconResId, int notificationType) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(AppContext.getContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(AppContext.getContext());
            builder.setPriority(0);
        }


        // 标题
        builder.setContentTitle(title);
        // 内容
        builder.setContentText(content);
        //状态栏小图标
        builder.setSmallIcon(R.drawable.postnow_notification_bar_icon);

        builder.setShowWhen(true);
        // 此通知的重要程度。
        builder.setPriority(priority);
        //是否仅限本地通知
        builder.setLocalOnly(localOnly);
        // 消息是否只响铃一次
        builder.setOnlyAlertOnce(onlyAlertOnce);

        // Grouping is applied only from Android N onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (notificationType == 1) {
                builder.setGroupSummary(false);
                builder.setGroup("notification");
            }
        }

        // 构建通知的内容view。
        if (remoteViews != null) {
            builder.setContent(remoteViews);
        }
        // 用于启动通知的意图
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (subText != null && subText.length() > 0) {
            builder.setSubText(subText);
        }
        if (timeoutAfter != 0) {
            builder.setTimeoutAfter(timeoutAfter);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (number != 0) {
            builder.setNumber(number);
        }
        builder.setAutoCancel(true);
        return builder;
    }

}
