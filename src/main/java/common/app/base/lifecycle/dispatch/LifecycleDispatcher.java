package common.app.base.lifecycle.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The views a screen tells about its pause, resume and destroy.
 */
public class LifecycleDispatcher {

    public final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public interface LifecycleListener {
        void onPause();

        void onResume();

        void onDestroy();
    }
}
