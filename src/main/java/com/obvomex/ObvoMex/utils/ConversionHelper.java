/*
 * Converts between JSON and objects through one Gson instance shared by the whole app.
 */
package com.obvomex.ObvoMex.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ConversionHelper {
    /**
     * Gson instances can be used across threads, so RestContext's worker threads share this one.
     */
    private static final Gson GSON = new Gson();

    /**
     * The result type comes from the caller's context. A Class can be passed, since it is also a
     * Type.
     */
    public static <T> T objectFromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
