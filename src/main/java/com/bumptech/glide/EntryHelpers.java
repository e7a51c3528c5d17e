package com.bumptech.glide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import app.extractor.ServiceCallback;
import app.model.ArchiveEntry;
import henry.zip.file.extractor.R;
import lifecycle.ConversionReceiver;

/**
 * Builds list entries from paths, and a few small helpers.
 */
public final class EntryHelpers {

    /**
     * A receiver that hands each broadcast to callback.
     */
    public static ConversionReceiver newReceiver(ServiceCallback callback) {
        return new ConversionReceiver(callback);
    }

    /**
     * The entry for path. Folders get the number of their children and the type EMPTY_FOLDER or
     * FOLDER; files whose extension is one of FileHelpers.archiveExtensions are ARCHIVE, all others FILE. isNew marks
     * anything modified within the last day.
     */
    public static ArchiveEntry entryFor(String path) {
        File file = new File(path);
        ArchiveEntry entry = new ArchiveEntry(file.getName(), path);
        entry.size = file.length();
        entry.isDirectory = file.isDirectory();
        entry.isNew = System.currentTimeMillis() - file.lastModified() < 24 * 60 * 60 * 1000L;

        String extension = FileHelpers.extensionOf(file.getName());
        entry.isArchive = false;
        if (!entry.isDirectory && file.getName().contains(".")) {
            for (String archiveExtension : FileHelpers.archiveExtensions) {
                if (archiveExtension.equals(extension)) {
                    entry.isArchive = true;
                }
            }
        }
        entry.isZip = entry.isArchive && extension.equals(".zip");

        if (entry.isDirectory) {
            // listFiles gives null when the folder cannot be read; it then counts as empty.
            File[] children = file.listFiles();
            entry.count = children == null ? 0 : children.length;
            entry.type = entry.count == 0 ? ArchiveEntry.Type.EMPTY_FOLDER : ArchiveEntry.Type.FOLDER;
        } else if (entry.isArchive) {
            entry.type = ArchiveEntry.Type.ARCHIVE;
        } else {
            entry.type = ArchiveEntry.Type.FILE;
        }
        return entry;
    }

    /**
     * Opens the app's store page.
     */
    public static void openStorePage(Activity activity) {
        String url = activity.getString(R.string.rate_us_play_store) + activity.getPackageName();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Throws NullPointerException when object is null.
     */
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Argument must not be null");
        }
    }

    public static void logError(String message, Exception e) {
        Log.e("ZipExtractor", message, e);
    }
}
