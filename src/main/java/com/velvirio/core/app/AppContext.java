/*
 * Keeps the Application passed to init in a static field and follows the Activity lifecycle
 * through callbacks registered on it, so code without a Context can reach both. getContext, get,
 * getInstance, getAppContext and getApplication all return that one Application, and each returns
 * null until init has run. The current Activity is held only weakly, so getCurrentActivity may
 * return null.
 */
package com.velvirio.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the Application and the Activity in front, for code that has no Context of its own.
 */
public final class AppContext {

    private static Application sApplication;
    /**
     * Starts as an empty reference, so getCurrentActivity returns null instead of throwing before
     * any Activity exists.
     */
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    private AppContext() {
    }

    public static void init(Application application) {
        // init must run before any getter; calling it twice registers a second set of callbacks.
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Created and resumed Activities both become current, so a new Activity counts as
                // current even before it resumes.
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed Activity is still the tracked one; an Activity
                // that was created or resumed later stays tracked.
                if (sCurrentActivity.get() == activity) {
                    sCurrentActivity.clear();
                }
            }
        });
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context get() {
        return sApplication;
    }

    public static Context getInstance() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }
}
