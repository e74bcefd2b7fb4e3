// Replacement for the app's backend (which can't be had here): one HTTP answer and the response envelopes.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {
    static final int SUCCESS = 1000;
    static final int BAD_REQUEST = 1001;
    static final int NEEDS_LOGIN = 1003;
    static final int WRONG_PASSWORD = 1008;
    static final int NAME_TAKEN = 1010;
    static final int DAILY_LIMIT = 1043;
    static final int MONTHLY_LIMIT = 1044;
    static final int TRANSCODE_FAILED = 4000;

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(Object value) {
        String text = JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** app/network/response/ApiResponse: {code, message, data}. */
    static Reply ok(Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", SUCCESS);
        envelope.put("message", "success");
        envelope.put("data", data);
        return json(envelope);
    }

    static Reply fail(int code, String message) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", code);
        envelope.put("message", message);
        return json(envelope);
    }

    /** com/velvirio/kernel/network/response/EagleeeResponse: {code, desc, resultMap}. */
    static Reply eagleee(int code, String desc, Object resultMap) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", code);
        envelope.put("desc", desc);
        envelope.put("resultMap", resultMap);
        return json(envelope);
    }

    static Reply text(int status, String contentType, String text) {
        return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound() {
        return text(404, "text/plain; charset=utf-8", "not found");
    }
}
