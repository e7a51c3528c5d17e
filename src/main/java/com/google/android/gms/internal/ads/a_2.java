package com.google.android.gms.internal.ads;

import java.util.Locale;

public final class a_2 {

    /**
     * True when name contains word, ignoring case. ArchiveFileScanner skips such folders, e.g.
     * "My Music" for "music".
     */
    public static boolean m(String name, String word) {
        return name.toLowerCase(Locale.getDefault()).contains(word.toLowerCase(Locale.getDefault()));
    }
}
