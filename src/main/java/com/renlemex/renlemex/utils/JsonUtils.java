package com.renlemex.renlemex.utils;

import android.util.ArrayMap;
import android.util.Log;

import d.b.c.l;
import d.b.c.q;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * The cast to q happens only after element.y() holds; otherwise defaultValue is returned. A
     * null element throws rather than returning the default.
     */
    public static double getDouble(l element, double defaultValue) {
        if (element.y()) {
            return ((q) element).B();
        } else {
            return defaultValue;
        }
    }

    public static float getFloat(l element, float defaultValue) {
        if (element.y()) {
            return ((q) element).C();
        } else {
            return defaultValue;
        }
    }

    public static int getInt(l element, int defaultValue) {
        if (element.y()) {
            return ((q) element).b();
        } else {
            return defaultValue;
        }
    }

    public static long getLong(l element, long defaultValue) {
        if (element.y()) {
            return ((q) element).D();
        } else {
            return defaultValue;
        }
    }

    public static String getString(l element, String defaultValue) {
        if (element.y()) {
            return ((q) element).l();
        } else {
            return defaultValue;
        }
    }

    /**
     * Copies top-level keys only; nested objects and arrays stay as org.json values, and JSON
     * nulls as JSONObject.NULL. Malformed JSON is logged and yields an empty map, never null.
     */
    public static ArrayMap<String, Object> convertToArrayMap(String jsonString)
    {
        ArrayMap<String, Object> map = new ArrayMap<>();
        try {
            JSONObject jObject = new JSONObject(jsonString);
            Iterator<?> keys = jObject.keys();

            while( keys.hasNext() ) {
                String key = (String) keys.next();
                map.put(key, jObject.get(key));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("JOURNAL", "convertToArrayMap size: "+map.size());
        return map;
    }
}
