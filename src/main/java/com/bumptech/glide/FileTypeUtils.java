package com.bumptech.glide;

import java.util.Locale;

/**
 * File name helpers for the list icons.
 */
public final class FileTypeUtils {

    /**
     * The lower-case extension of name without its dot, or "" when name has none.
     */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
