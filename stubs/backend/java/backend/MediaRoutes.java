// Replacement for the app's backend (which can't be had here): the Aliyun OSS side of StsUploader, stored files and post pages.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

final class MediaRoutes {

    private final Store store;

    MediaRoutes(Store store) {
        this.store = store;
    }

    void register(BackendServer server) {
        // OSSAuthCredentialsProvider GETs "<host>" + stsConfAddress
        server.open("GET", store.settings.getJSONObject("sts").getString("stsConfAddress"), request -> stsToken());
    }

    /** The JSON OSSAuthCredentialsProvider reads. */
    private Reply stsToken() {
        JSONObject sts = store.settings.getJSONObject("sts");
        JSONObject out = new JSONObject(true);
        out.put("StatusCode", 200);
        out.put("AccessKeyId", sts.getString("accessKeyId"));
        out.put("AccessKeySecret", sts.getString("accessKeySecret"));
        out.put("SecurityToken", sts.getString("securityToken"));
        out.put("Expiration", Store.isoTime(System.currentTimeMillis() + 3600_000L).substring(0, 19) + "Z");
        return Reply.json(out);
    }

    /** Requests no route matched: PUT stores an OSS object, GET serves a stored file or object, or a post page. */
    Reply fallback(Request request) throws Exception {
        if ("PUT".equals(request.method)) {
            return putObject(request);
        }
        if ("GET".equals(request.method) || "HEAD".equals(request.method)) {
            Store.StoredFile file = store.files.get(objectKey(request));
            if (file == null) {
                file = store.files.get(request.path);
            }
            if (file != null) {
                return new Reply(200, file.contentType, file.data);
            }
            if (request.path.startsWith("/h5/post/")) {
                return postPage(request.path.substring("/h5/post/".length()));
            }
        }
        return Reply.notFound();
    }

    /**
     * Path-style requests (/bucket/object) keep their path as the key; virtual-host style ones
     * (Host: bucket.some.host, /object) and those to the endpoint's own host name, the bucket's
     * CNAME (the OSS SDK sends an IP endpoint no Host header, so the seed's endpoint is a name), are keyed /bucket/object.
     */
    private String objectKey(Request request) {
        String host = request.host == null ? "" : request.host.replaceAll(":\\d+$", "");
        JSONObject sts = store.settings.getJSONObject("sts");
        String bucket = sts.getString("bucket");
        boolean cname = host.equals(java.net.URI.create(sts.getString("endpoint")).getHost());
        if ((cname || host.startsWith(bucket + ".")) && !request.path.startsWith("/" + bucket + "/")) {
            return "/" + bucket + request.path;
        }
        return request.path;
    }

    /** PutObject: stores the bytes, answers 200 with an ETag; the body (PutObjectResult's callback body) is the object's URL. */
    private Reply putObject(Request request) throws Exception {
        if (request.path.length() <= 1) {
            return Reply.notFound();
        }
        String url = store.putFile(objectKey(request), request.contentType, request.body);
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(request.body)));
        Reply reply = Reply.text(200, "text/plain; charset=utf-8", url);
        reply.headers.put("ETag", "\"" + md5 + "\"");
        reply.headers.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        return reply;
    }

    private Reply postPage(String id) {
        JSONObject post;
        try {
            post = store.post(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            post = null;
        }
        if (post == null) {
            return Reply.notFound();
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + post.getString("title") + "</title></head><body><h1>"
                + post.getString("title") + "</h1>" + (post.getString("content") == null ? "" : post.getString("content"))
                + "</body></html>";
        return Reply.text(200, "text/html; charset=utf-8", html);
    }
}
