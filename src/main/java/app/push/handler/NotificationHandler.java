/*
 * The contract for reacting to a NotificationMsg, chosen per message type by
 * NotificationHandlerRegistry.
 */
package app.push.handler;

import android.content.Context;

import com.velvirio.pgceditor.notice.push.NotificationMsg;

public interface NotificationHandler {
    void handle(Context context,NotificationMsg msg);
}
