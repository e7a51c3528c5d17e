package com.google.android.gms.internal.ads;

import java.util.Locale;

public final class TextMatch {

    /**
     * True when name contains word, ignoring case. ArchiveFileScanner skips such folders, e.g.
     * "My Music" for "music".
     */
    public static boolean containsIgnoreCase(String name, String word) {
        return name.toLowerCase(Locale.getDefault()).contains(word.toLowerCase(Locale.getDefault()));
    }
}
