/*
 * Wraps Gson and org.json for converting between JSON text and objects; the lenient helpers print
 * parse errors and return null rather than throwing, while fromJsonList lets Gson exceptions
 * propagate.
 */
package com.telnozo.base.util.httputil;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonUtil
 */
public class JsonUtil {

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        Gson gson=new Gson();
        // Builds the runtime type List<cls> so Gson knows the element class, which a plain
        // List.class would lose to erasure.
        Type listType = new ParameterizedTypeImpl(List.class, new Class[]{cls});
        return gson.fromJson(json, listType);
    }

    public static String getJsonValue(final String json, final String key) {
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        }
        if (!jsonObject.has(key)) {
            return null;
        }
        Object value = null;
        try {
            value = jsonObject.get(key);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // org.json represents JSON null as JSONObject.NULL, whose toString is "null"; for example
        // both {"a":null} and {"a":"null"} yield null for key "a".
        if ((value == null) || (value.toString().equals("null"))) {
            return null;
        }
        return value.toString();
    }

    public static <T> T fromJson2(String json, Class<T> cl) {
        if (json == null)
            return null;
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, cl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for a null object but an empty string if serialization throws.
     */
    public static String toJson2(Object object) {
        String json = "";
        if (object == null)
            return null;
        try {
            Gson gson = new Gson();
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
