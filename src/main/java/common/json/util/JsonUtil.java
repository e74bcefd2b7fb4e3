/*
 * Static pass-throughs to fastjson's JSON class under two naming styles. toJsonString, the typed
 * parseObject and parseArray delegate to toJson, fromJson and fromJsonList, so changing those
 * three changes both names.
 */
package common.json.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson, under the names the app calls it by.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    /**
     * This one-argument overload returns fastjson's untyped JSONObject instead of a bean.
     */
    public static JSONObject parseObject(String json) {
        return JSON.parseObject(json);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    public static <T> List<T> parseArray(String json, Class<T> cls) {
        return fromJsonList(json, cls);
    }
}
