/*
 * Wraps one shared Gson instance that turns objects into JSON text and JSON text back into an
 * instance of a given class.
 */
package com.zalrezo.share.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonExUtil {
    private static final Gson sGson = new Gson();

    public static String class2Data(Object object) {
        return sGson.toJson(object);
    }

    /**
     * 解析JSON，失败时返回 null
     */
    public static Object parsData(String json, Class<?> clazz) {
        // Only JsonParseException is caught, so malformed input becomes null and callers that cast
        // the result receive that null.
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
