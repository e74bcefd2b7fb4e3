// Replacement for the app's backend (which can't be had here): app/upload/UploadApi (posts, images, videos, categories, topics).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Post status: 1 published, 2 under review, 3 draft, 4 rejected, 5 returned for changes, 6 offline.
 * addNew with status 3 saves a draft; any other status submits the post for review.
 */
final class ContentRoutes {

    /** videoLink takes the address of a video on YouTube, Twitter, Instagram or Facebook (or one uploaded to the storage). */
    private static final Pattern VIDEO_LINK = Pattern.compile("https?://([a-z0-9-]+\\.)*"
            + "(youtube\\.com|youtu\\.be|twitter\\.com|x\\.com|instagram\\.com|facebook\\.com|fb\\.watch)/\\S+",
            Pattern.CASE_INSENSITIVE);

    private ContentRoutes() {
    }

    static void register(BackendServer server, Store store) {
        String p = "/s/crawler";
        server.route("GET", p + "/posts/app/list", request -> postList(store, request));
        server.route("GET", p + "/app/posts/draft", request -> drafts(store, request));
        server.route("GET", p + "/posts/offline/app/list", request -> offlineList(store, request));
        server.route("GET", p + "/posts/app/postDetail", request -> postDetail(store, request));
        server.route("POST", p + "/posts/appeal/app/add", request -> appeal(store, request));
        server.route("POST", p + "/posts/app/addNew", request -> addNew(store, request));
        server.route("POST", p + "/app/image/upload", request -> uploadImage(store, request));
        server.route("POST", p + "/user/app/update", request -> updateProfile(store, request));
        server.route("POST", p + "/user/app/updateCategory", request -> updateCategory(store, request));
        server.route("GET", p + "/user/app/categoryList", request -> userCategoryList(store, request));
        server.route("GET", p + "/category/app/list", request -> categories(store));
        server.route("GET", p + "/hashTags/app/v3/list", request -> hashTags(store, request));
        server.route("GET", p + "/topic/app/list", request -> topicList(store, request));
        server.route("POST", p + "/video/app/uploadLink", request -> videoLink(store, request));
        server.route("POST", p + "/video/common/uploadLinkTask", request -> videoLink(store, request));
        server.route("GET", p + "/video/app/transcoding/uploadCfg", request -> uploadConfig(store));
    }

    // ---- lists ----

    static List<JSONObject> postsOf(Store store, JSONObject account, List<Integer> statuses) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject post : store.posts) {
            if (post.getString("userId").equals(account.getString("userId"))
                    && (statuses.isEmpty() || statuses.contains(post.getIntValue("postStatus")))) {
                out.add(post);
            }
        }
        out.sort(Comparator.comparing((JSONObject post) -> post.getIntValue("postId")).reversed());
        return out;
    }

    private static List<Integer> statuses(String text) {
        List<Integer> out = new ArrayList<>();
        for (String piece : (text == null ? "" : text).split(",")) {
            if (!piece.trim().isEmpty()) {
                out.add(Integer.parseInt(piece.trim()));
            }
        }
        return out;
    }

    /** Same path for UploadApi.getPosts (ArticleListResult) and StatsApi.postList (AppDeskInfoBean): both bean's names. */
    private static Reply postList(Store store, Request request) {
        List<Integer> statuses = statuses(request.param("postStatus"));
        if (statuses.isEmpty()) {
            statuses = Arrays.asList(1, 2, 4, 5, 6);
        }
        List<JSONObject> all = postsOf(store, request.account, statuses);
        JSONArray items = new JSONArray();
        for (JSONObject post : Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 10))) {
            items.add(listItem(post));
        }
        JSONObject out = new JSONObject(true);
        out.put("total", all.size());
        out.put("totalCount", all.size());
        out.put("postList", items);
        return Reply.ok(out);
    }

    private static Reply drafts(Store store, Request request) {
        List<JSONObject> all = postsOf(store, request.account, Arrays.asList(3));
        JSONArray items = new JSONArray();
        for (JSONObject post : Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 10))) {
            items.add(detail(store, post));
        }
        JSONObject out = new JSONObject(true);
        out.put("total", all.size());
        out.put("data", items);
        return Reply.ok(out);
    }

    private static Reply offlineList(Store store, Request request) {
        List<JSONObject> all = postsOf(store, request.account, Arrays.asList(6));
        JSONArray items = new JSONArray();
        JSONObject account = request.account;
        for (JSONObject post : Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 10))) {
            JSONObject item = new JSONObject(true);
            item.put("category", post.getString("categoryName"));
            item.put("title", post.getString("title"));
            item.put("newsId", post.getIntValue("newsId"));
            item.put("postId", post.getIntValue("postId"));
            item.put("author", account.getJSONObject("pgc") == null ? account.getString("nickname")
                    : account.getJSONObject("pgc").getString("pgcName"));
            item.put("authorId", Integer.parseInt(account.getString("userId")));
            item.put("ctime", post.containsKey("offlineTime") ? post.getLongValue("offlineTime") : System.currentTimeMillis());
            item.put("country", account.getString("country"));
            item.put("language", account.getString("language"));
            item.put("newsType", post.getIntValue("newsType"));
            item.put("duration", post.getIntValue("duration"));
            item.put("thumbnail", String.join(",", thumbnails(post)));
            item.put("source", "pgc");
            item.put("topic", post.getString("topicName"));
            item.put("reason", post.getString("offlineReason"));
            items.add(item);
        }
        JSONObject out = new JSONObject(true);
        out.put("total", all.size());
        out.put("totalCount", all.size());
        out.put("offlineList", items);
        return Reply.ok(out);
    }

    /** ArticleListBean and AppPostBean in one item. */
    static JSONObject listItem(JSONObject post) {
        JSONObject item = new JSONObject(true);
        item.put("postId", post.getIntValue("postId"));
        item.put("newsType", post.getIntValue("newsType"));
        item.put("title", post.getString("title"));
        item.put("is_depth", post.getIntValue("isDepth"));
        item.put("thumbnail", String.join(",", thumbnails(post)));
        item.put("publish_time", post.getString("publishTime"));
        item.put("publishTime", post.getString("publishTime"));
        item.put("duration", post.getIntValue("duration"));
        item.put("postStatus", post.getIntValue("postStatus"));
        item.put("postData", postData(post));
        item.put("review_comment", post.getString("reviewComment"));
        item.put("review_status", post.getIntValue("reviewStatus"));
        return item;
    }

    static JSONObject postData(JSONObject post) {
        JSONObject data = post.getJSONObject("postData");
        if (data == null) {
            data = new JSONObject(true);
            data.put("click", 0);
            data.put("comment", 0);
            data.put("impValid", 0);
            data.put("share", 0);
            data.put("like", 0);
            data.put("readingTime", "0");
            data.put("ctr", 0);
        }
        return data;
    }

    static List<String> thumbnails(JSONObject post) {
        List<String> out = new ArrayList<>();
        JSONArray thumbs = post.getJSONArray("thumbnail");
        for (int i = 0; thumbs != null && i < thumbs.size(); i++) {
            out.add(thumbs.getString(i));
        }
        return out;
    }

    /** com/velvirio/pgceditor/data/article/bean/ArticleDetailBean. */
    static JSONObject detail(Store store, JSONObject post) {
        JSONObject out = new JSONObject(true);
        int postId = post.getIntValue("postId");
        out.put("id", postId);
        out.put("articleId", postId);
        out.put("postId", postId);
        out.put("newsId", post.containsKey("newsId") ? post.getString("newsId") : null);
        out.put("is_depth", post.getIntValue("isDepth"));
        out.put("topicId", post.getString("topicId"));
        out.put("topicName", post.getString("topicName"));
        out.put("viewpointId", post.getString("viewpointId"));
        out.put("contentUrl", store.base + "/h5/post/" + postId);
        out.put("url", store.base + "/h5/post/" + postId);
        out.put("newsType", post.getIntValue("newsType"));
        out.put("title", post.getString("title"));
        out.put("thumbnail", thumbnails(post));
        out.put("imgType", thumbnails(post).size() > 1 ? 2 : 1);
        out.put("content", post.getString("content"));
        out.put("publishTime", post.getString("publishTime"));
        out.put("categoryName", post.getString("categoryName"));
        out.put("cTag", post.getString("cTag"));
        out.put("oldCategory", post.getString("categoryName"));
        out.put("categoryType", post.getIntValue("categoryType"));
        out.put("userId", post.getString("userId"));
        JSONObject plan = store.plan(post.getIntValue("planId"));
        out.put("planId", post.getString("planId"));
        out.put("planName", plan == null ? null : plan.getString("planName"));
        out.put("taskId", post.getString("taskId"));
        out.put("taskName", plan == null ? null : plan.getString("planName"));
        out.put("taskDeadline", plan == null ? null : plan.getString("deadline"));
        out.put("taskPrice", plan == null ? null : plan.getString("price"));
        out.put("postVersion", post.getLongValue("postVersion"));
        out.put("duration", post.getIntValue("duration"));
        out.put("hashTag", post.getJSONArray("hashTag") == null ? new JSONArray() : post.getJSONArray("hashTag"));
        out.put("postStatus", post.getIntValue("postStatus"));
        out.put("articleFromType", post.getIntValue("articleFromType"));
        out.put("review_comment", post.getString("reviewComment"));
        out.put("review_status", post.getIntValue("reviewStatus"));
        JSONObject account = store.accountById(post.getString("userId"));
        out.put("sid", account == null || account.getJSONObject("pgc") == null ? null
                : account.getJSONObject("pgc").getString("pgcSid"));
        out.put("smallThumbnail", thumbnails(post).isEmpty() ? null : thumbnails(post).get(0));
        out.put("rejectType", post.getIntValue("rejectType"));
        out.put("feedback", post.getString("feedback"));
        out.put("videoUrls", post.getString("videoUrls"));
        return out;
    }

    private static JSONObject ownPost(Store store, Request request, int postId) {
        JSONObject post = store.post(postId);
        return post != null && post.getString("userId").equals(request.account.getString("userId")) ? post : null;
    }

    private static Reply postDetail(Store store, Request request) {
        JSONObject post = ownPost(store, request, request.intParam("postId", 0));
        return post == null ? Reply.fail(Reply.BAD_REQUEST, "The post does not exist.") : Reply.ok(detail(store, post));
    }

    private static Reply appeal(Store store, Request request) {
        JSONObject post = ownPost(store, request, request.intParam("postId", 0));
        if (post == null) {
            return Reply.fail(Reply.BAD_REQUEST, "The post does not exist.");
        }
        int status = post.getIntValue("postStatus");
        if (post.getBooleanValue("appealed") || (status != 4 && status != 6)) {
            return Reply.fail(Reply.BAD_REQUEST, "This post cannot be appealed.");
        }
        post.put("appealed", true);
        // An appeal moves the post straight to status 2 and marks it appealed, so a second appeal
        // for the same post is refused.
        post.put("postStatus", 2);
        post.put("reviewComment", "Appeal submitted.");
        return Reply.ok(null);
    }

    // ---- add / update ----

    private static Reply addNew(Store store, Request request) {
        JSONObject account = request.account;
        int postId = request.intParam("postId", 0);
        JSONObject post = null;
        if (postId > 0) {
            post = ownPost(store, request, postId);
            if (post == null) {
                return Reply.fail(Reply.BAD_REQUEST, "The post does not exist.");
            }
        }
        String content = request.param("content", "");
        String videoUrls = request.param("videoUrls", "");
        // Transcoding is never attempted in this stub: a post is refused with 4000 only when its
        // content or videoUrls text contains one of the seed's failingVideoUrls, matched as a
        // plain substring.
        JSONArray failing = store.settings.getJSONArray("failingVideoUrls");
        List<String> failed = new ArrayList<>();
        for (int i = 0; failing != null && i < failing.size(); i++) {
            String url = failing.getString(i);
            if (content.contains(url) || videoUrls.contains(url)) {
                failed.add(url);
            }
        }
        if (!failed.isEmpty()) {
            return transcodeFailed(failed);
        }
        boolean submit = request.intParam("status", 5) != 3;
        if (submit) {
            Reply limit = checkLimits(account);
            if (limit != null) {
                return limit;
            }
        }
        if (post == null) {
            post = new JSONObject(true);
            postId = store.nextId();
            post.put("postId", postId);
            // The newsId is derived from the post id rather than issued separately, so postId 7
            // gets newsId 900007.
            post.put("newsId", 900000 + postId);
            post.put("userId", account.getString("userId"));
            store.posts.add(post);
        }
        post.put("title", request.param("title", ""));
        post.put("content", content);
        List<String> thumbs = new ArrayList<>();
        for (String thumb : request.all("thumbnail")) {
            if (thumb != null && !thumb.trim().isEmpty()) {
                thumbs.add(thumb.trim());
            }
        }
        post.put("thumbnail", thumbs);
        int cTag = request.intParam("cTag", 0);
        JSONObject category = store.category(cTag);
        post.put("cTag", cTag);
        post.put("categoryName", category == null ? null : category.getString("categoryName"));
        post.put("categoryType", request.intParam("categoryType", 0));
        post.put("newsType", request.intParam("newsType", 1));
        post.put("contentStyle", request.intParam("contentStyle", 0));
        post.put("realFlag", request.intParam("realFlag", 0));
        post.put("videoUrls", videoUrls);
        String topicId = request.param("topicId", "0");
        JSONObject topic = store.topic(topicId);
        post.put("topicId", topic == null ? null : topicId);
        post.put("topicName", topic == null ? null : topic.getString("topicName"));
        post.put("hashTag", parseHashTags(request.param("hashTags", "")));
        int taskId = request.intParam("taskId", 0);
        JSONObject plan = store.plan(taskId);
        post.put("taskId", plan == null ? null : String.valueOf(taskId));
        post.put("planId", plan == null ? null : String.valueOf(taskId));
        post.put("postVersion", post.getLongValue("postVersion") + 1);
        post.put("publishTime", Store.isoTime(System.currentTimeMillis()));
        post.put("postStatus", submit ? 2 : 3);
        post.put("reviewComment", null);
        post.put("reviewStatus", 0);
        if (submit) {
            JSONArray log = account.getJSONArray("publishLog");
            if (log == null) {
                log = new JSONArray();
                account.put("publishLog", log);
            }
            log.add(System.currentTimeMillis());
            if (plan != null) {
                plan.put("postNum", plan.getIntValue("postNum") + 1);
            }
        }
        return Reply.ok(detail(store, post));
    }

    /** 4000: EditInfoArticleFragment looks for {"code":4000,...} (TranscodeFailBean: message, videoUrl[]) inside the message. */
    private static Reply transcodeFailed(List<String> urls) {
        JSONObject bean = new JSONObject(true);
        bean.put("code", Reply.TRANSCODE_FAILED);
        bean.put("message", "Some videos failed to transcode. Remove them and publish again.");
        bean.put("videoUrl", urls);
        return Reply.fail(Reply.TRANSCODE_FAILED, bean.toJSONString());
    }

    /** Per-account limits (seed: monthlyPublishLimit, dailyPublishLimit) on submissions, counted in UTC. */
    private static Reply checkLimits(JSONObject account) {
        // Submissions are counted from the account's publishLog timestamps by UTC calendar month
        // and day. With dailyPublishLimit 2 and two entries logged today, the third submission
        // fails with DAILY_LIMIT. The monthly limit is checked first.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        int day = 0;
        int month = 0;
        JSONArray log = account.getJSONArray("publishLog");
        for (int i = 0; log != null && i < log.size(); i++) {
            ZonedDateTime time = Instant.ofEpochMilli(log.getLongValue(i)).atZone(ZoneOffset.UTC);
            if (time.getYear() == now.getYear() && time.getMonth() == now.getMonth()) {
                month++;
                if (time.getDayOfMonth() == now.getDayOfMonth()) {
                    day++;
                }
            }
        }
        if (account.containsKey("monthlyPublishLimit") && month >= account.getIntValue("monthlyPublishLimit")) {
            return Reply.fail(Reply.MONTHLY_LIMIT, "You have reached this month's limit of "
                    + account.getIntValue("monthlyPublishLimit") + " posts.");
        }
        if (account.containsKey("dailyPublishLimit") && day >= account.getIntValue("dailyPublishLimit")) {
            return Reply.fail(Reply.DAILY_LIMIT, "You have reached today's limit of "
                    + account.getIntValue("dailyPublishLimit") + " posts.");
        }
        return null;
    }

    /** hashTags is the JSON of a HashTagBean list, or names separated by commas. */
    private static JSONArray parseHashTags(String text) {
        JSONArray out = new JSONArray();
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.startsWith("[")) {
            JSONArray parsed = JSON.parseArray(trimmed);
            for (int i = 0; i < parsed.size(); i++) {
                Object item = parsed.get(i);
                if (item instanceof JSONObject) {
                    out.add(item);
                } else {
                    JSONObject tag = new JSONObject(true);
                    tag.put("name", String.valueOf(item));
                    out.add(tag);
                }
            }
        } else {
            for (String name : trimmed.split(",")) {
                if (!name.trim().isEmpty()) {
                    JSONObject tag = new JSONObject(true);
                    tag.put("name", name.trim());
                    out.add(tag);
                }
            }
        }
        return out;
    }

    // ---- uploads ----

    static String extension(String filename, String fallback) {
        if (filename != null && filename.lastIndexOf('.') >= 0) {
            return filename.substring(filename.lastIndexOf('.')).toLowerCase();
        }
        return fallback;
    }

    private static String storeUpload(Store store, Request.Upload upload, String folder) {
        String ext = extension(upload.filename, ".jpg");
        // The content type comes only from the file name's extension, and the uploaded bytes are
        // not inspected. A name without a dot is stored as .jpg with image/jpeg.
        String type = ".png".equals(ext) ? "image/png" : ".gif".equals(ext) ? "image/gif"
                : ".webp".equals(ext) ? "image/webp" : "image/jpeg";
        return store.putFile("/files/" + folder + "/" + store.nextId() + ext, type, upload.data);
    }

    private static Reply uploadImage(Store store, Request request) {
        Request.Upload upload = request.file("image");
        if (upload == null || upload.data.length == 0) {
            return Reply.fail(Reply.BAD_REQUEST, "No image was sent.");
        }
        JSONObject out = new JSONObject(true);
        out.put("imageUrl", storeUpload(store, upload, "images"));
        return Reply.ok(out);
    }

    /** Onboarding, step 1: PGC name, description, category and avatar (part "avatar"). */
    private static Reply updateProfile(Store store, Request request) {
        JSONObject account = request.account;
        String pgcName = request.param("pgcName");
        if (AccountRoutes.pgcNameTaken(store, account, pgcName)) {
            return Reply.fail(Reply.NAME_TAKEN, "This name is already taken.");
        }
        JSONObject pgc = account.getJSONObject("pgc");
        if (pgc == null) {
            pgc = new JSONObject(true);
            pgc.put("pgcId", store.nextId());
            pgc.put("pgcSid", "pgc" + pgc.getIntValue("pgcId"));
            account.put("pgc", pgc);
        }
        if (pgcName != null && !pgcName.trim().isEmpty()) {
            pgc.put("pgcName", pgcName.trim());
        }
        if (request.param("description") != null) {
            pgc.put("description", request.param("description"));
        }
        if (request.param("cTag") != null) {
            pgc.put("cTag", request.intParam("cTag", 0));
            pgc.put("categoryName", request.param("categoryName"));
        }
        Request.Upload avatar = request.file("avatar");
        if (avatar != null && avatar.data.length > 0) {
            String url = storeUpload(store, avatar, "avatars");
            pgc.put("profile", url);
            account.put("profile", url);
        }
        // a profile that carries its category completes the set-up, as updateCategory does
        int state = pgc.containsKey("cTag") ? 2 : 1;
        if (account.getIntValue("perfectPgcState") < state) {
            account.put("perfectPgcState", state);
        }
        JSONObject out = new JSONObject(true);
        out.put("imageUrl", pgc.getString("profile"));
        return Reply.ok(out);
    }

    /** Onboarding, step 2: the chosen category; the setup is then complete. */
    private static Reply updateCategory(Store store, Request request) {
        JSONObject account = request.account;
        int cTag = request.intParam("cTag", 0);
        JSONObject category = store.category(cTag);
        if (category == null) {
            return Reply.fail(Reply.BAD_REQUEST, "Unknown category.");
        }
        JSONObject pgc = account.getJSONObject("pgc");
        if (pgc == null) {
            pgc = new JSONObject(true);
            pgc.put("pgcId", store.nextId());
            pgc.put("pgcSid", "pgc" + pgc.getIntValue("pgcId"));
            account.put("pgc", pgc);
        }
        pgc.put("cTag", cTag);
        pgc.put("categoryName", request.param("categoryName", category.getString("categoryName")));
        account.put("perfectPgcState", 2);
        return Reply.ok(null);
    }

    private static JSONObject topicItem(JSONObject topic) {
        JSONObject item = new JSONObject(true);
        item.put("id", topic.getString("id"));
        item.put("topicName", topic.getString("topicName"));
        item.put("createType", topic.getIntValue("createType"));
        item.put("description", topic.getString("description"));
        return item;
    }

    private static Reply userCategoryList(Store store, Request request) {
        JSONArray list = new JSONArray();
        for (JSONObject category : store.categories) {
            JSONObject item = new JSONObject(true);
            item.put("cTag", category.getIntValue("cTag"));
            item.put("category_name", category.getString("categoryName"));
            JSONArray articleTopics = new JSONArray();
            JSONArray videoTopics = new JSONArray();
            for (JSONObject topic : store.topics) {
                if (topic.getIntValue("cTag") == category.getIntValue("cTag")) {
                    (topic.getIntValue("createType") == 2 ? videoTopics : articleTopics).add(topicItem(topic));
                }
            }
            item.put("articleTopics", articleTopics);
            item.put("videoTopics", videoTopics);
            list.add(item);
        }
        JSONObject out = new JSONObject(true);
        out.put("change_status", !request.account.containsKey("categoryChangeAllowed")
                || request.account.getBooleanValue("categoryChangeAllowed"));
        out.put("categoryList", list);
        return Reply.ok(out);
    }

    private static Reply categories(Store store) {
        JSONArray list = new JSONArray();
        for (JSONObject category : store.categories) {
            JSONObject item = new JSONObject(true);
            item.put("cTag", category.getIntValue("cTag"));
            item.put("categoryName", category.getString("categoryName"));
            list.add(item);
        }
        JSONObject out = new JSONObject(true);
        out.put("total", list.size());
        out.put("categoryList", list);
        return Reply.ok(out);
    }

    private static Reply hashTags(Store store, Request request) {
        int cTag = request.intParam("cTag", 0);
        JSONArray list = new JSONArray();
        for (JSONObject tag : store.hashTags) {
            if (cTag == 0 || tag.getIntValue("cTag") == 0 || tag.getIntValue("cTag") == cTag) {
                JSONObject item = new JSONObject(true);
                item.putAll(tag);
                item.remove("cTag");
                list.add(item);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("total", list.size());
        out.put("hashTags", list);
        return Reply.ok(out);
    }

    /** The topics of the account's category (all topics when it has none), optionally of one createType. */
    private static Reply topicList(Store store, Request request) {
        JSONObject pgc = request.account.getJSONObject("pgc");
        int cTag = pgc == null ? 0 : pgc.getIntValue("cTag");
        int createType = request.intParam("createType", 0);
        JSONArray list = new JSONArray();
        for (JSONObject topic : store.topics) {
            if ((cTag == 0 || topic.getIntValue("cTag") == cTag)
                    && (createType <= 0 || topic.getIntValue("createType") == createType)) {
                list.add(topicItem(topic));
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("cTag", cTag);
        out.put("categoryName", pgc == null ? null : pgc.getString("categoryName"));
        out.put("topics", list);
        return Reply.ok(out);
    }

    /** UploadVideoBean for a video link; links the seed marks as failing answer 4000. */
    private static Reply videoLink(Store store, Request request) {
        String url = request.param("videoUrl");
        if (url == null || url.trim().isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "No video link was sent.");
        }
        url = url.trim();
        JSONArray failing = store.settings.getJSONArray("failingVideoUrls");
        if (failing != null && failing.contains(url)) {
            return transcodeFailed(Arrays.asList(url));
        }
        JSONObject sts = store.settings.getJSONObject("sts");
        if (!VIDEO_LINK.matcher(url).matches() && !url.startsWith(sts.getString("originAddress"))
                && !url.startsWith(sts.getString("cdnAddress"))) {
            return Reply.fail(Reply.BAD_REQUEST, "Only YouTube, Twitter, Instagram or Facebook video links can be added.");
        }
        for (JSONObject link : store.videoLinks) {
            if (url.equals(link.getString("videoUrl"))) {
                return Reply.ok(videoBean(link));
            }
        }
        JSONObject link = new JSONObject(true);
        link.put("videoUrl", url);
        // Every new link gets the same thumbnail, a 30-second duration and a 720 by 1280, 30 fps,
        // 1000k origin, whatever the linked video is. Only format is taken from the link, as the
        // text after its last dot.
        link.put("thumb", store.base + "/files/thumb_2.png");
        link.put("duration", 30);
        JSONObject origin = new JSONObject(true);
        origin.put("bitrate", "1000k");
        origin.put("h", 1280);
        origin.put("w", 720);
        origin.put("s", 0);
        origin.put("url", url);
        origin.put("fps", "30");
        origin.put("format", extension(url, ".mp4").substring(1));
        link.put("origin", origin);
        store.videoLinks.add(link);
        return Reply.ok(videoBean(link));
    }

    private static JSONObject videoBean(JSONObject link) {
        JSONObject out = new JSONObject(true);
        out.put("thumb", link.getString("thumb"));
        out.put("duration", link.getLongValue("duration"));
        out.put("origin", link.getJSONObject("origin"));
        out.put("video_url", link.getString("videoUrl"));
        return out;
    }

    /** StsConfigBean (missing in the app; field names as StsUploader/ArticleEditViewModel read them). */
    private static Reply uploadConfig(Store store) {
        JSONObject sts = store.settings.getJSONObject("sts");
        JSONObject out = new JSONObject(true);
        out.put("stsConfAddress", sts.getString("stsConfAddress"));
        out.put("endpoint", sts.getString("endpoint"));
        out.put("bucket", sts.getString("bucket"));
        out.put("path", sts.getString("path"));
        // A new random name is made on each call, a UUID with its dashes removed, so repeated
        // config requests return different file names.
        out.put("filename", UUID.randomUUID().toString().replace("-", ""));
        out.put("originAddress", sts.getString("originAddress"));
        out.put("cdnAddress", sts.getString("cdnAddress"));
        return Reply.ok(out);
    }
}
