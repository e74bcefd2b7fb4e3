/*
 * Six accessors that resolve to just two RxJava schedulers: four reach Android's main-thread
 * scheduler through mainThread, and two reach the io pool through io.
 */
package common.rx;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The two schedulers the app uses: Android's main thread and RxJava's io pool.
 */
public final class AppSchedulers {

    private AppSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler main() {
        return mainThread();
    }

    public static Scheduler uiThread() {
        return mainThread();
    }

    /**
     * Results delivered here run on the main thread, where views may be touched.
     */
    public static Scheduler responseScheduler() {
        return mainThread();
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler background() {
        return io();
    }
}
