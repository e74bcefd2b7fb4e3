/*
 * Turns each form field into a text RequestBody of the given media type, keyed by field name. A
 * null value becomes an empty body, and the HashMap keeps no field order.
 */
package app.core.form;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 把表单参数转为 Retrofit {@code @PartMap} 所需的 RequestBody
 */
public final class FormMaps {

    private FormMaps() {
    }

    public static Map<String, RequestBody> build(Map<String, String> params, String mediaType) {
        Map<String, RequestBody> parts = new HashMap<>();
        MediaType type = MediaType.parse(mediaType);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(type, entry.getValue() == null ? "" : entry.getValue()));
        }
        return parts;
    }
}
