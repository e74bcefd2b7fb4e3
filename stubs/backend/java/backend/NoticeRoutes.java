// Replacement for the app's backend (which can't be had here): app/notice/network/NoticeApi (message box).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Message status: 1 unread, 2 read. msgType 2 = dynamic message, any other = notification. */
final class NoticeRoutes {

    private NoticeRoutes() {
    }

    static void register(BackendServer server, Store store) {
        String p = "/s/crawler/MsgBox/app";
        server.route("GET", p + "/unread", request -> Reply.ok(counts(store, request.account)));
        server.route("GET", p + "/dynamicMsg", request -> list(store, request, store.dynamics, "ctime", "dynamicMsgList"));
        server.route("GET", p + "/notification", request -> list(store, request, store.notifications, "sendTime", "notificationList"));
        server.route("POST", p + "/read", request -> read(store, request));
    }

    /** Messages with no userId go to every account. */
    private static List<JSONObject> mine(List<JSONObject> messages, JSONObject account, String timeKey) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject message : messages) {
            String userId = message.getString("userId");
            if (userId == null || userId.equals(account.getString("userId"))) {
                out.add(message);
            }
        }
        out.sort(Comparator.comparing((JSONObject message) -> message.getLongValue(timeKey)).reversed());
        return out;
    }

    private static int unread(List<JSONObject> messages) {
        int count = 0;
        for (JSONObject message : messages) {
            if (message.getIntValue("status") != 2) {
                count++;
            }
        }
        return count;
    }

    /** NoticeMessageWrapperBean counts. */
    private static JSONObject counts(Store store, JSONObject account) {
        int notifications = unread(mine(store.notifications, account, "sendTime"));
        int dynamics = unread(mine(store.dynamics, account, "ctime"));
        JSONObject out = new JSONObject(true);
        out.put("unreadCount", notifications + dynamics);
        out.put("unreadNotificationCount", notifications);
        out.put("unreadDynamicMsgCount", dynamics);
        return out;
    }

    private static Reply list(Store store, Request request, List<JSONObject> source, String timeKey, String listKey) {
        List<JSONObject> all = mine(source, request.account, timeKey);
        JSONObject out = counts(store, request.account);
        out.put("total", all.size());
        JSONArray items = new JSONArray();
        items.addAll(Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 10)));
        out.put(listKey, items);
        return Reply.ok(out);
    }

    /** Marks one message read; msgId 0 or less marks every message of that type. */
    private static Reply read(Store store, Request request) {
        int msgType = request.intParam("msgType", 1);
        int msgId = request.intParam("msgId", 0);
        List<JSONObject> messages = msgType == 2
                ? mine(store.dynamics, request.account, "ctime") : mine(store.notifications, request.account, "sendTime");
        boolean found = false;
        for (JSONObject message : messages) {
            if (msgId <= 0 || message.getIntValue("id") == msgId) {
                message.put("status", 2);
                found = true;
            }
        }
        if (!found && msgId > 0) {
            for (JSONObject message : mine(store.dynamics, request.account, "ctime")) {
                if (message.getIntValue("id") == msgId) {
                    message.put("status", 2);
                    found = true;
                }
            }
        }
        return found || msgId <= 0 ? Reply.ok(null) : Reply.fail(Reply.BAD_REQUEST, "The message does not exist.");
    }
}
