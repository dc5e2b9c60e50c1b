/*
 * Reads Gson primitives as typed values with fallbacks, and flattens an org.json object string
 * into an ArrayMap. The getters return the default only when the element is not a primitive, such
 * as an object, an array or JsonNull. A primitive that can't be converted, such as the string
 * "abc" read as a number, throws NumberFormatException.
 */
package com.renlemex.renlemex.utils;

import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * The cast to JsonPrimitive happens only after element.isJsonPrimitive() holds; otherwise defaultValue is returned. A
     * null element throws rather than returning the default.
     */
    public static double getDouble(JsonElement element, double defaultValue) {
        if (element.isJsonPrimitive()) {
            return ((JsonPrimitive) element).getAsDouble();
        } else {
            return defaultValue;
        }
    }

    /**
     * Follows the same contract as getDouble: a non-primitive gives the default, and a null
     * element throws.
     */
    public static float getFloat(JsonElement element, float defaultValue) {
        if (element.isJsonPrimitive()) {
            return ((JsonPrimitive) element).getAsFloat();
        } else {
            return defaultValue;
        }
    }

    public static int getInt(JsonElement element, int defaultValue) {
        if (element.isJsonPrimitive()) {
            return ((JsonPrimitive) element).getAsInt();
        } else {
            return defaultValue;
        }
    }

    public static long getLong(JsonElement element, long defaultValue) {
        if (element.isJsonPrimitive()) {
            return ((JsonPrimitive) element).getAsLong();
        } else {
            return defaultValue;
        }
    }

    /**
     * Numbers and booleans come back as their text, so 5 gives "5" and true gives "true".
     */
    public static String getString(JsonElement element, String defaultValue) {
        if (element.isJsonPrimitive()) {
            return ((JsonPrimitive) element).getAsString();
        } else {
            return defaultValue;
        }
    }

    public static ArrayMap<String, Object> convertToArrayMap(String jsonString)
    {
        ArrayMap<String, Object> map = new ArrayMap<>();
        try {
            // Invalid JSON throws here before anything is put, so the caller gets an empty map.
            // This can't be told apart from "{}".
            JSONObject jObject = new JSONObject(jsonString);
            Iterator<?> keys = jObject.keys();

            while( keys.hasNext() ) {
                String key = (String) keys.next();
                // Only top-level keys are copied. Nested values stay as JSONObject or JSONArray,
                // and a JSON null is stored as JSONObject.NULL.
                map.put(key, jObject.get(key));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("JOURNAL", "convertToArrayMap size: "+map.size());
        return map;
    }
}
