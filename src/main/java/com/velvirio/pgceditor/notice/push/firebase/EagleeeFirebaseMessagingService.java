/*
 * Receives Firebase Cloud Messaging callbacks. Data messages are dispatched by their ptype value
 * to a registered NotificationHandler. Refreshed tokens are stored, reported as a stats event and
 * handed to PushTokenRepository for registration. The registration subscription is kept in
 * disposables so that onDestroy can dispose it.
 */
package com.velvirio.pgceditor.notice.push.firebase;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.notice.push.NotificationMsg;
import com.velvirio.pgceditor.stats.StatsManager;

import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import app.device.DeviceInfo;
import app.push.event.PushEvent;
import app.push.PushTokenRepository;
import app.push.handler.NotificationHandler;
import app.push.handler.NotificationHandlerRegistry;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

public class EagleeeFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Once disposed in onDestroy, any later subscription added here is disposed immediately.
     */
    @NonNull
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * 收到消息后判断
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        // Messages with no data map are ignored, and a missing or empty ptype also ends
        // processing.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Map<String, String> map = remoteMessage.getData();
            String strPtype = map.get("ptype");
            if (TextUtils.isEmpty(strPtype)) {
                return;
            }
            // Lookup uses the raw ptype string, such as 1 or 2. With no registered handler the
            // message is dropped and no impression event is sent.
            NotificationHandler handler = NotificationHandlerRegistry.getHandler(strPtype);
            if (handler != null) {
                // The string map is turned into JSON and parsed back so that the JSONField names
                // on NotificationMsg apply, with ptype filling pType and push_id filling
                // messageId.
                NotificationMsg msg = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(map), NotificationMsg.class);

                // The impression event is reported before the handler runs, so it is counted even
                // if handling then throws.
                StatsManager statsManager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder eventBuilder = new StatsManager.Event.EventBuilder();
                eventBuilder.setEventName("notice_message_push_imp");
                eventBuilder.addParam("network_type", NetworkUtil.getNetworkType());
                eventBuilder.addParam("message_id", msg.messageId);
                statsManager.report(eventBuilder.build());

                handler.handle(getApplicationContext(), msg);
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // The token is stored before it is reported or registered.
        SharedPrefsUtil.save("token", "token", token);

        StatsManager.Event.EventBuilder eventBuilder = new StatsManager.Event.EventBuilder();
        eventBuilder.setEventName("onNewToken");
        eventBuilder.addParam("network_type", NetworkUtil.getNetworkType());
        eventBuilder.addParam("gaid", DeviceInfo.getGadId());
        eventBuilder.addParam("android_id", DeviceInfo.getAndroidId());
        if (!TextUtils.isEmpty(token)){
            // Longer tokens are split across two params: a 150-char token puts its first 90 chars
            // in firebaseToken1 and the remaining 60 in firebaseToken2. An empty or null token is
            // reported as N/A.
            if (token.length() > 90) {
                eventBuilder.addParam("firebaseToken1", token.substring(0, 90));
                eventBuilder.addParam("firebaseToken2", token.substring(90));
            } else {
                eventBuilder.addParam("firebaseToken1", token);
            }
        }else {
            eventBuilder.addParam("firebaseToken1", "N/A");
        }
        StatsManager.getInstance().report(eventBuilder.build());
        // Registration runs even for an empty token. Its subscription is tracked so onDestroy
        // disposes it if it is still pending.
        disposables.add(PushTokenRepository.registerPushToken(token, PushEvent.ON_NEW_TOKEN).subscribe());
    }
}
