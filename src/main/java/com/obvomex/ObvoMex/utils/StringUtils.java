/*
 * Small helpers that treat null and whitespace-only text the same way.
 */
package com.obvomex.ObvoMex.utils;

public class StringUtils {

    public static boolean isBlank(String text) {
        // Null, "" and "   " all count as blank.
        return text == null || text.trim().isEmpty();
    }

    public static String capitalizeFirstLetter(String text) {
        if (isBlank(text)) {
            // Blank input is returned unchanged, so null stays null. Otherwise "gold" becomes
            // "Gold".
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
