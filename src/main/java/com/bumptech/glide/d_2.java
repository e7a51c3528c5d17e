package com.bumptech.glide;

import android.content.Context;
import android.graphics.Color;

/**
 * Preference and colour helpers. Preferences live in the file named after the package.
 */
public final class d_2 {

    /**
     * Read only by the merged measurement code, which no screen reaches.
     */
    public static int c;

    /**
     * A flag saved under key, false when it was never saved.
     */
    public static boolean c(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName(), 0).getBoolean(key, false);
    }

    public static void m(Context context, String key, boolean value) {
        context.getSharedPreferences(context.getPackageName(), 0).edit().putBoolean(key, value).apply();
    }

    public static void n(Context context, String key, int value) {
        context.getSharedPreferences(context.getPackageName(), 0).edit().putInt(key, value).apply();
    }

    /**
     * Parses a colour such as "#FF8800". A null or malformed string gives -1.
     */
    public static int h(String colour) {
        try {
            return Color.parseColor(colour);
        } catch (Exception e) {
            return -1;
        }
    }
}
