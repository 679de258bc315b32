/*
 * Loads fonts from the app's assets and keeps each one for the life of the process, so the asset
 * is read only once per name.
 */
package com.obvomex.ObvoMex.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
    /**
     * Entries are never removed, and the key is the file name as given.
     */
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static Typeface getTypeFace(Context context, String name) {
        Typeface typeface = CACHE.get(name);
        if (typeface == null) {
            // The name must include the file extension, because "x.ttf" is looked up as
            // "fonts/x.ttf".
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            CACHE.put(name, typeface);
        }
        return typeface;
    }
}
