package com.bytedance.sdk.adnet.game.http.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseUtils {

    /**
     * Reads and closes the body; null when there is none.
     */
    public static String bodyString(ResponseBody body) throws IOException {
        return body == null ? null : body.string();
    }

    /**
     * Like bodyString, but never throws: a body that can't be read gives "". The body is closed.
     */
    public static String errorBodyString(ResponseBody body) {
        try {
            String text = bodyString(body);
            return text == null ? "" : text;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * One entry a header name; a repeated header keeps its last value.
     */
    public static Map<String, String> headers(Response response) {
        Map<String, String> map = new LinkedHashMap<>();
        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }

    /**
     * null for an empty or unparsable text.
     */
    public static JSONObject toJsonObject(String text) {
        try {
            return TextUtils.isEmpty(text) ? null : new JSONObject(text);
        } catch (Throwable e) {
            return null;
        }
    }

    public static JSONArray toJsonArray(String text) {
        try {
            return TextUtils.isEmpty(text) ? null : new JSONArray(text);
        } catch (Throwable e) {
            return null;
        }
    }
}
