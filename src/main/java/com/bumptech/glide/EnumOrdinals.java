package com.bumptech.glide;

import app.model.ArchiveEntry;

/**
 * Position of an entry type: 0 EMPTY_FOLDER, 1 FOLDER, 2 ARCHIVE, 3 FILE.
 */
public final class EnumOrdinals {

    public static int ordinal(ArchiveEntry.Type type) {
        return type.ordinal();
    }
}
