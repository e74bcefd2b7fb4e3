/*
 * Maps a message type string to its handler, "1" to the FCM handler and "2" to the pull handler,
 * and is filled once when the class loads.
 */
package app.push.handler;

import java.util.HashMap;
import java.util.Map;

public class NotificationHandlerRegistry {
    public static Map<String, NotificationHandler> handlers = new HashMap<>();

    static {
        handlers.put("1", new FcmNotificationHandler());
        handlers.put("2", new PullNotificationHandler());
    }

    /**
     * Returns null for any other key, including null, so callers must check the result before
     * calling handle.
     */
    public static NotificationHandler getHandler(String pType) {
        if (handlers.containsKey(pType)) {
            return handlers.get(pType);
        } else {
            return null;
        }
    }
}
