package com.bumptech.glide;

import android.content.Context;
import android.graphics.Color;

/**
 * Preference and colour helpers. Preferences live in the file named after the package.
 */
public final class PreferenceUtils {

    /**
     * The device type the measurement code reports; nothing sets it.
     */
    public static int deviceType;

    /**
     * A flag saved under key, false when it was never saved.
     */
    public static boolean getFlag(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName(), 0).getBoolean(key, false);
    }

    public static void putFlag(Context context, String key, boolean value) {
        context.getSharedPreferences(context.getPackageName(), 0).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(context.getPackageName(), 0).edit().putInt(key, value).apply();
    }

    /**
     * Parses a colour such as "#FF8800". A null or malformed string gives -1.
     */
    public static int parseColor(String colour) {
        try {
            return Color.parseColor(colour);
        } catch (Exception e) {
            return -1;
        }
    }
}
