// Replacement for the app's backend (which can't be had here): the in-memory state, seeded from seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

/** The server locks this object while it serves a request; tests reading the state from another thread lock it too. */
public final class Store {

    public static final class StoredFile {
        public final String contentType;
        public final byte[] data;

        StoredFile(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String base;
    public final JSONObject settings;
    public final List<JSONObject> accounts;
    public final List<JSONObject> categories;
    public final List<JSONObject> topics;
    public final List<JSONObject> hashTags;
    public final List<JSONObject> posts;
    public final List<JSONObject> comments;
    public final List<JSONObject> plans;
    public final List<JSONObject> banners;
    public final List<JSONObject> notifications;
    public final List<JSONObject> dynamics;
    public final List<JSONObject> videoLinks;
    public final List<JSONObject> pushReports = new ArrayList<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, StoredFile> files = new HashMap<>();
    private int nextId = 100000;

    Store(String base, Path seedFile) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8).replace("{{base}}", base)
                .replace("{{port}}", base.substring(base.lastIndexOf(':') + 1));
        JSONObject seed = JSON.parseObject(text);
        settings = seed.getJSONObject("settings");
        accounts = list(seed, "accounts");
        categories = list(seed, "categories");
        topics = list(seed, "topics");
        hashTags = list(seed, "hashTags");
        posts = list(seed, "posts");
        comments = list(seed, "comments");
        plans = list(seed, "plans");
        banners = list(seed, "banners");
        notifications = list(seed, "notifications");
        dynamics = list(seed, "dynamics");
        videoLinks = list(seed, "videoLinks");
        JSONObject seedFiles = seed.getJSONObject("files");
        if (seedFiles != null) {
            for (String path : seedFiles.keySet()) {
                files.put(path, seedFile(seedFiles.getJSONObject(path)));
            }
        }
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = seed.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                out.add(array.getJSONObject(i));
            }
        }
        return out;
    }

    private static StoredFile seedFile(JSONObject spec) throws IOException {
        JSONArray png = spec.getJSONArray("png");
        if (png != null) {
            BufferedImage image = new BufferedImage(png.getIntValue(0), png.getIntValue(1), BufferedImage.TYPE_INT_ARGB);
            int rgb = Color.decode(png.getString(2)).getRGB();
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new StoredFile("image/png", out.toByteArray());
        }
        String type = spec.getString("type");
        if (spec.containsKey("base64")) {
            return new StoredFile(type, Base64.getDecoder().decode(spec.getString("base64")));
        }
        return new StoredFile(type, spec.getString("text").getBytes(StandardCharsets.UTF_8));
    }

    int nextId() {
        return ++nextId;
    }

    static String isoTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    // ---- accounts ----

    JSONObject accountById(String userId) {
        for (JSONObject account : accounts) {
            if (account.getString("userId").equals(userId)) {
                return account;
            }
        }
        return null;
    }

    JSONObject accountByToken(String token) {
        return token == null ? null : accountById(tokens.get(token));
    }

    /** username is an e-mail, or a phone written "<area code> <number>" (also "+91 ...", "91...", or the number alone). */
    JSONObject accountByLogin(String username) {
        if (username == null || username.trim().isEmpty()) {
            return null;
        }
        String name = username.trim();
        String digits = name.replaceAll("[^0-9]", "");
        for (JSONObject account : accounts) {
            if (name.equalsIgnoreCase(account.getString("email")) || name.equalsIgnoreCase(account.getString("username"))) {
                return account;
            }
            String number = account.getString("phoneNumber");
            if (number != null && !digits.isEmpty() && name.indexOf('@') < 0
                    && (digits.equals(account.getString("areaCode") + number) || digits.equals(number))) {
                return account;
            }
        }
        return null;
    }

    String newToken(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.getString("userId"));
        return token;
    }

    // ---- posts ----

    JSONObject post(int postId) {
        for (JSONObject post : posts) {
            if (post.getIntValue("postId") == postId) {
                return post;
            }
        }
        return null;
    }

    JSONObject postByNewsId(int newsId) {
        for (JSONObject post : posts) {
            if (newsId != 0 && post.getIntValue("newsId") == newsId) {
                return post;
            }
        }
        return null;
    }

    JSONObject category(int cTag) {
        for (JSONObject category : categories) {
            if (category.getIntValue("cTag") == cTag) {
                return category;
            }
        }
        return null;
    }

    JSONObject topic(String id) {
        for (JSONObject topic : topics) {
            if (topic.getString("id").equals(id)) {
                return topic;
            }
        }
        return null;
    }

    JSONObject plan(int planId) {
        for (JSONObject plan : plans) {
            if (plan.getIntValue("planId") == planId) {
                return plan;
            }
        }
        return null;
    }

    JSONObject comment(int replyId) {
        for (JSONObject comment : comments) {
            if (comment.getIntValue("replyId") == replyId) {
                return comment;
            }
        }
        return null;
    }

    // ---- files ----

    /** Stores bytes under path and returns the URL that GET serves them from. */
    String putFile(String path, String contentType, byte[] data) {
        files.put(path, new StoredFile(contentType == null ? "application/octet-stream" : contentType, data));
        return base + path;
    }

    static <T> List<T> page(List<T> all, int page, int pageSize) {
        int size = pageSize <= 0 ? 10 : pageSize;
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
