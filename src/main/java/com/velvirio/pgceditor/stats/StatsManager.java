/*
 * Sends analytics events to Firebase Analytics from one background HandlerThread. Callers reach
 * the lazily created singleton. reportAppStart and reportEvent, along with its aliases, only post
 * a Message; EventHandler does the real work on the thread's looper. Events are assembled with
 * Event.EventBuilder, which caps string values at 95 characters. Only an event's name and params
 * Bundle reach Firebase. Each start logs app_start, and a one-time app_first_open is logged for
 * each higher version code, tracked in shared preferences.
 */
package com.velvirio.pgceditor.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvirio.core.util.AppUtil;
import com.velvirio.core.util.DeviceUtil;

import com.velvirio.core.app.AppContext;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import app.device.DeviceInfo;

import com.alibaba.fastjson.JSONArray;
import com.google.common.base.Strings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class StatsManager {
    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed manager.
     */
    public static volatile StatsManager instance;

    public final HandlerThread handlerThread;
    public EventHandler handler;

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both saw null from each creating a manager with its own HandlerThread.
     */
    public static StatsManager getInstance(){
        if (null == instance){
            synchronized (StatsManager.class){
                if (null == instance) {
                    instance = new StatsManager();
                }
            }
        }

        return instance;
    }

    /**
     * The thread must be started before getLooper(), which blocks until the looper exists. Because
     * the handler is built on that looper, handleMessage runs off the caller's thread. Each direct
     * call of this public constructor starts another thread.
     */
    public StatsManager() {
        handlerThread = new HandlerThread("StatsManagerHandlerThread");
        handlerThread.start();

        handler = new EventHandler(handlerThread.getLooper());
    }

    // -------------- Public Methods --------------------
    public void reportAppStart(){
        // The message carries no payload; the handler gathers device and package data itself when
        // it processes WHAT_APP_START.
        Message message = handler.obtainMessage(MessageWhat.WHAT_APP_START);
        handler.sendMessage(message);
    }

    public void reportEvent(@NonNull Event event){
        // The Event travels as msg.obj, and the handler logs it only if it is still an Event
        // instance.
        Message message = handler.obtainMessage(MessageWhat.WHAT_EVENT);
        message.obj = event;
        handler.sendMessage(message);
    }

    /**
     * Unlike the report methods, this runs synchronously on the caller's thread and sets the two
     * Firebase user properties directly.
     */
    public void setUserProperties(Context context, String countryCode, String language){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        firebaseAnalytics.setUserProperty("UserCountryCode", countryCode);
        firebaseAnalytics.setUserProperty("UserLanguage", language);
    }

    // The names the screens call reportEvent by.
    public void report(@NonNull Event event){
        reportEvent(event);
    }

    public void track(@NonNull Event event){
        reportEvent(event);
    }

    public void logEvent(@NonNull Event event){
        reportEvent(event);
    }

    public void onEvent(@NonNull Event event){
        reportEvent(event);
    }

    /**
     * An analytics event. name is never null because the constructor normalizes it. priority and
     * extraData appear only in toString, since EventHandler.logEvent sends just the name and
     * params.
     */
    public static class Event implements Comparable<Event>{
        public String name;
        public int priority = EventPriority.NORMAL;
        public Bundle params;
        public JSONArray extraData;

        public Event(String name) {
            // Strings.nullToEmpty maps null to "", and EventHandler.logEvent silently drops events
            // whose name is empty.
            this.name = Strings.nullToEmpty(name);
        }

        @Override
        public int compareTo(Event o) {
            priority = o.priority;
            return priority;
        }

        @Override
        public String toString() {
            // params must be non-null here because keySet() is called on it; events from
            // EventBuilder.build always receive a Bundle. extraData is printed only when present
            // and non-empty.
            StringBuilder builder = new StringBuilder();
            builder.append("EventName: ").append(name).append("\n");
            builder.append("priority: ").append(priority).append("\n");

            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.append("|-- ").append(key).append(":\t").append(params.get(key)).append("\n");
            }

            if (null != extraData && extraData.size() > 0){
                builder.append("|-- ").append(extraData.toJSONString()).append("\n");
            }

            return builder.toString();
        }

        /**
         * Fields accumulate across chained calls, and build copies them into a new Event.
         * eventPriority starts at 0, which is EventPriority.NORMAL. The params Bundle is handed
         * over by reference, so puts made after build also change the built event.
         */
        public static class EventBuilder{
            public String eventName;
            public int eventPriority;
            public Bundle params = new Bundle();
            public JSONArray extraData;

            public EventBuilder setEventName(String eventName){
                this.eventName = Strings.nullToEmpty(eventName);
                return this;
            }

            public EventBuilder putInt(String key, int value){
                params.putInt(key, value);
                return this;
            }

            public EventBuilder putLong(String key, Long value){
                // The boxed Long is unboxed here, so a null value throws NullPointerException.
                params.putLong(key, value);
                return this;
            }

            public EventBuilder putString(String key, String value){
                // Unlike the other put methods, strings pass through truncateValue before being
                // stored.
                params.putString(key, truncateValue(value));
                return this;
            }

            public EventBuilder putBoolean(String key, boolean value){
                params.putBoolean(key, value);
                return this;
            }

            /**
             * setName, setEventId and the addParam, putParam and put overloads below are alternate
             * names that forward to setEventName, putString or putInt.
             */
            public EventBuilder setName(String eventName){
                return setEventName(eventName);
            }

            public EventBuilder setEventId(String eventName){
                return setEventName(eventName);
            }

            public EventBuilder addParam(String key, String value){
                return putString(key, value);
            }

            public EventBuilder addParam(String key, int value){
                return putInt(key, value);
            }

            public EventBuilder putParam(String key, String value){
                return putString(key, value);
            }

            public EventBuilder putParam(String key, int value){
                return putInt(key, value);
            }

            public EventBuilder put(String key, String value){
                return putString(key, value);
            }

            public Event build(){
                Event event = new Event(eventName);
                // The static setters below assign the fields directly and return the assigned
                // value.
                Event.setPriority(event, eventPriority);
                Event.setParams(event, params);
                Event.setExtraData(event, extraData);

                return event;
            }

            /**
             * A 120-character value comes back as its first 95 characters. A value of 95
             * characters or fewer, null or empty is returned unchanged.
             */
            public final String truncateValue(String value){
                if (!TextUtils.isEmpty(value) && value.length()>95) {
                    return value.substring(0, 95);
                } else {
                    return value;
                }
            }

        }
        // ----------------------- getters and setters ----------------------//
        public static String getName(Event event){
            return event.name;
        }

        public static Bundle getParams(Event event){
            return event.params;
        }

        public static Bundle setParams(Event event, Bundle params){
            event.params = params;
            return event.params;
        }

        public static int setPriority(Event event, int priority){
            event.priority = priority;
            return event.priority;
        }

        public static JSONArray setExtraData(Event event, JSONArray extraData){
            event.extraData = extraData;
            return event.extraData;
        }
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface EventPriority{
        int HIGH = 1;
        int NORMAL = HIGH - 1;
        int LOW = NORMAL - 1;
        int MAX = Integer.MAX_VALUE;
        int MIN = Integer.MIN_VALUE;

        int value() default 0;
    }

    /**
     * Runs on the manager's HandlerThread, so Firebase logging and the shared-preferences reads
     * and writes for app start happen off the posting thread.
     */
    public static class EventHandler extends Handler{

        public EventHandler(Looper looper) {
            super(looper);
            new LinkedBlockingQueue<Event>();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MessageWhat.WHAT_APP_START:
                    try {
                        // If packageInfo is null, both timestamps become 0, which also makes
                        // is_first_install false below.
                        String gadId = DeviceInfo.getGadId();
                        PackageInfo packageInfo = AppUtil.getPackageInfo(AppContext.getContext(), DeviceInfo.getPackageName());
                        long firstTime = null == packageInfo ? 0 : packageInfo.firstInstallTime;
                        long lastTime = null == packageInfo ? 0 : packageInfo.lastUpdateTime;
                        // This stores the version code that last fired app_first_open; it defaults
                        // to 0 when nothing has been saved yet.
                        int appFirstVersionCode = SharedPrefsUtil.getInt("pgceditor_SharedPreferences_file",
                                "app_first_open_version",
                                0);
                        int versionCode = DeviceInfo.getVersionCode();
                        // Example: stored 0 and current 42 logs app_first_open with
                        // version_code_previous 0 and saves 42. The next start compares 42 > 42,
                        // so nothing fires, until an upgrade to 43. A version code of 0 or below
                        // never fires.
                        if (versionCode > 0 && versionCode > appFirstVersionCode) {
                            Event.EventBuilder eventBuilder = new Event.EventBuilder();
                            eventBuilder.setEventName("app_first_open")
                                    .putInt("version_code_previous", appFirstVersionCode)
                                    .putLong("first_install_time", firstTime)
                                    .putLong("last_update_time", lastTime)
                                    .putBoolean("is_first_install", firstTime > 0 && firstTime == lastTime);
                            logEvent(eventBuilder.build());
                            // The version is saved after logging, so an exception thrown by
                            // logEvent skips the save, and the event fires again on the next
                            // start.
                            SharedPrefsUtil.putInt("pgceditor_SharedPreferences_file", "app_first_open_version", versionCode);
                        }
                        Event.EventBuilder builder = new Event.EventBuilder();
                        builder.setEventName("app_start")
                                .putBoolean("notification_enable", DeviceUtil.areNotificationsEnabled())
                                .putLong("first_install_time", firstTime)
                                .putLong("last_update_time", lastTime);
                        // app_start is logged on every start, but if any earlier step throws, the
                        // catch below skips it as well.
                        logEvent(builder.build());
                    }catch (Exception e){
                    }
                    break;
                case MessageWhat.WHAT_EVENT:
                    // instanceof also rejects a null obj, so a message without an event does
                    // nothing.
                    if (msg.obj instanceof Event){
                        try {
                            logEvent((Event) msg.obj);
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }

        /**
         * Drops null events and events with an empty name; only the name and params Bundle are
         * passed to Firebase.
         */
        public final void logEvent(Event event){
            if (null != event && !TextUtils.isEmpty(Event.getName(event))) {
                    FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent(Event.getName(event), Event.getParams(event));
            }
        }
    }

    /**
     * Message codes for the handler switch: WHAT_APP_START is 1 and WHAT_EVENT is 2.
     */
    private static class MessageWhat {
        private static final int WHAT_APP_START = 1;
        private static final int WHAT_EVENT = WHAT_APP_START + 1;
    }
}
