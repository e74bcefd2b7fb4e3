// Replacement for the app's backend (which can't be had here): app/comment/api/CommentApi.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A comment has root 0 and parent 0; a reply has root = the comment's replyId and parent = the reply it answers. */
final class CommentRoutes {

    private CommentRoutes() {
    }

    static void register(BackendServer server, Store store) {
        String p = "/s/crawler/reply/app";
        server.route("GET", p + "/commentList", request -> commentList(store, request));
        server.route("GET", p + "/replyList", request -> replyList(store, request));
        server.route("POST", p + "/add", request -> add(store, request));
        server.route("POST", p + "/del", request -> delete(store, request));
        server.route("POST", p + "/action", request -> action(store, request));
    }

    private static List<JSONObject> children(Store store, int rootId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject comment : store.comments) {
            if (comment.getIntValue("root") == rootId) {
                out.add(comment);
            }
        }
        return out;
    }

    private static JSONArray likers(JSONObject comment) {
        JSONArray likers = comment.getJSONArray("likers");
        if (likers == null) {
            likers = new JSONArray();
            comment.put("likers", likers);
        }
        return likers;
    }

    /** CommentRepliesBean. */
    private static JSONObject item(Store store, JSONObject comment, String viewerId, boolean withReplies) {
        JSONObject out = new JSONObject(true);
        int replyId = comment.getIntValue("replyId");
        out.put("replyId", replyId);
        out.put("parent", comment.getIntValue("parent"));
        out.put("root", comment.getIntValue("root"));
        out.put("message", comment.getString("message"));
        out.put("newsId", comment.getIntValue("newsId"));
        out.put("publishAt", comment.getLongValue("publishAt"));
        out.put("like", likers(comment).size());
        out.put("likeStatus", likers(comment).contains(viewerId) ? 1 : 0);
        out.put("userInfo", comment.getJSONObject("userInfo"));
        List<JSONObject> replies = comment.getIntValue("root") == 0 ? children(store, replyId) : new ArrayList<>();
        out.put("rCount", replies.size());
        JSONObject parent = store.comment(comment.getIntValue("parent"));
        if (parent != null) {
            JSONObject superior = new JSONObject(true);
            superior.put("replyId", parent.getIntValue("replyId"));
            superior.put("message", parent.getString("message"));
            superior.put("newsId", parent.getIntValue("newsId"));
            superior.put("like", likers(parent).size());
            superior.put("likeStat", likers(parent).contains(viewerId) ? 1 : 0);
            superior.put("userInfo", parent.getJSONObject("userInfo"));
            out.put("superior", superior);
        }
        if (withReplies) {
            JSONArray first = new JSONArray();
            for (JSONObject reply : Store.page(replies, 1, 2)) {
                first.add(item(store, reply, viewerId, false));
            }
            out.put("replies", first);
        }
        return out;
    }

    /** CommentBean (missing in the app): total + the list, under "replies" and under the field name "mCommentRepliesBean". */
    private static Reply listReply(Store store, Request request, List<JSONObject> all, int total) {
        String viewerId = request.account.getString("userId");
        JSONArray items = new JSONArray();
        for (JSONObject comment : Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 20))) {
            items.add(item(store, comment, viewerId, comment.getIntValue("root") == 0));
        }
        JSONObject out = new JSONObject(true);
        out.put("total", total);
        out.put("replies", items);
        out.put("mCommentRepliesBean", items);
        return Reply.ok(out);
    }

    private static Reply commentList(Store store, Request request) {
        int newsId = request.intParam("newsId", 0);
        List<JSONObject> all = new ArrayList<>();
        int total = 0;
        for (JSONObject comment : store.comments) {
            if (comment.getIntValue("newsId") == newsId && comment.getIntValue("root") == 0) {
                all.add(comment);
            }
            if (comment.getIntValue("newsId") == newsId) {
                total++; // the app counts the replies in "Comments (N)"
            }
        }
        all.sort(Comparator.comparing((JSONObject comment) -> comment.getLongValue("publishAt")).reversed());
        return listReply(store, request, all, total);
    }

    private static Reply replyList(Store store, Request request) {
        List<JSONObject> all = children(store, request.intParam("replyId", 0));
        all.sort(Comparator.comparing((JSONObject comment) -> comment.getLongValue("publishAt")));
        return listReply(store, request, all, all.size());
    }

    private static Reply add(Store store, Request request) {
        String content = request.param("content", "").trim();
        int newsId = request.intParam("newsId", 0);
        int root = request.intParam("root", 0);
        int parent = request.intParam("parent", 0);
        if (content.isEmpty() || newsId == 0) {
            return Reply.fail(Reply.BAD_REQUEST, "The comment is empty.");
        }
        if (parent != 0 || root != 0) {
            JSONObject answered = store.comment(parent != 0 ? parent : root);
            if (answered == null) {
                return Reply.fail(Reply.BAD_REQUEST, "The comment does not exist.");
            }
            if (parent == 0) {
                parent = root;
            }
            if (root == 0) {
                root = answered.getIntValue("root") == 0 ? answered.getIntValue("replyId") : answered.getIntValue("root");
            }
        }
        JSONObject account = request.account;
        JSONObject pgc = account.getJSONObject("pgc");
        JSONObject userInfo = new JSONObject(true);
        userInfo.put("pgcSid", pgc == null ? account.getString("userId") : pgc.getString("pgcSid"));
        userInfo.put("profile", pgc == null ? account.getString("profile") : pgc.getString("profile"));
        userInfo.put("username", pgc == null ? account.getString("nickname") : pgc.getString("pgcName"));
        JSONObject comment = new JSONObject(true);
        comment.put("replyId", store.nextId());
        comment.put("newsId", newsId);
        comment.put("root", root);
        comment.put("parent", parent);
        comment.put("message", content);
        comment.put("publishAt", System.currentTimeMillis());
        comment.put("likers", new JSONArray());
        comment.put("userId", account.getString("userId"));
        comment.put("userInfo", userInfo);
        store.comments.add(comment);
        JSONObject post = store.postByNewsId(newsId);
        if (post != null) {
            JSONObject data = ContentRoutes.postData(post);
            data.put("comment", data.getIntValue("comment") + 1);
            post.put("postData", data);
        }
        JSONObject out = new JSONObject(true);
        out.put("root", root);
        out.put("parent", parent);
        out.put("replyId", comment.getIntValue("replyId"));
        return Reply.ok(out);
    }

    /** The writer deletes their own replies and any comment under their own posts (a comment takes its replies along). */
    private static Reply delete(Store store, Request request) {
        JSONObject comment = store.comment(request.intParam("replyId", 0));
        if (comment == null) {
            return Reply.fail(Reply.BAD_REQUEST, "The comment does not exist.");
        }
        String userId = request.account.getString("userId");
        JSONObject post = store.postByNewsId(comment.getIntValue("newsId"));
        if (!userId.equals(comment.getString("userId")) && (post == null || !userId.equals(post.getString("userId")))) {
            return Reply.fail(Reply.BAD_REQUEST, "You cannot delete this comment.");
        }
        int replyId = comment.getIntValue("replyId");
        int before = store.comments.size();
        store.comments.removeIf(c -> c.getIntValue("replyId") == replyId || c.getIntValue("root") == replyId);
        if (post != null) {
            JSONObject data = ContentRoutes.postData(post);
            data.put("comment", data.getIntValue("comment") - (before - store.comments.size()));
            post.put("postData", data);
        }
        return Reply.ok(null);
    }

    /** action 1 = like, 2 = unlike. */
    private static Reply action(Store store, Request request) {
        JSONObject comment = store.comment(request.intParam("replyId", 0));
        if (comment == null) {
            return Reply.fail(Reply.BAD_REQUEST, "The comment does not exist.");
        }
        String userId = request.account.getString("userId");
        JSONArray likers = likers(comment);
        int action = request.intParam("action", 1);
        if (action == 1 && !likers.contains(userId)) {
            likers.add(userId);
        } else if (action == 2) {
            likers.remove(userId);
        }
        return Reply.ok(null);
    }
}
