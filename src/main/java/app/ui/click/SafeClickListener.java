/*
 * Base click listener that drops clicks arriving within MIN_CLICK_DELAY_TIME ms of the last
 * accepted one, per instance, and passes the rest to onNoDoubleClick.
 */
package app.ui.click;

import android.view.View;

import java.util.concurrent.TimeUnit;

public abstract class SafeClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 600;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.nanoTime();
        long elapsedTimeMillis = TimeUnit.NANOSECONDS.toMillis(currentTime - lastClickTime);

        // Strictly greater: a click 600 ms later is dropped, one 601 ms later passes.
        if (elapsedTimeMillis > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
