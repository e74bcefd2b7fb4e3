/*
 * Shows a message routed to type "2" and behaves the same way as FcmNotificationHandler.
 */
package app.push.handler;

import android.content.Context;

import com.velvirio.pgceditor.notice.push.NotificationMsg;

import com.velvirio.core.app.AppContext;
import app.push.display.NotificationDisplayer;

public class PullNotificationHandler implements NotificationHandler {
    @Override
    public void handle(Context context, NotificationMsg msg) {
        NotificationDisplayer displayer = new NotificationDisplayer();
        displayer.showNotification(AppContext.getContext(), msg);
    }
}
