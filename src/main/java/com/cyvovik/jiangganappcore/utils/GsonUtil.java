/*
 * Converts between JSON text and objects with Gson, building a fresh Gson on every call so no
 * parser state is shared between callers.
 */
package com.cyvovik.jiangganappcore.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Json与对象互转
 */
public class GsonUtil {

    /**
     * 解析失败时返回null
     */
    public static <T> T getObject(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 不捕获解析异常
     */
    public static <T> T getObjectNormal(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    public static <T> List<T> stringToArray(String json, Class<T[]> cls) {
        T[] array = new Gson().fromJson(json, cls);
        // A null array becomes an empty list; otherwise the elements are copied into an ArrayList,
        // which the caller can grow or shrink, unlike the fixed-size Arrays.asList view.
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }

    public static String createJsonString(Object value) {
        return new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create().toJson(value);
    }
}
