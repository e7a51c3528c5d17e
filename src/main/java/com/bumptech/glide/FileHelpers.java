package com.bumptech.glide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Locale;

import app.images.ArchiveFileScanner;
import app.model.ArchiveEntry;
import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.R;

/**
 * File helpers: archive extensions, format names, sharing, copying, and the dialogs shown when a
 * job has finished.
 */
public final class FileHelpers {

    /**
     * The archive extensions the app knows, with their dot, in the order of
     * ArchiveFileScanner.ARCHIVE_EXTENSIONS (the same array).
     */
    public static String[] archiveExtensions = ArchiveFileScanner.ARCHIVE_EXTENSIONS;

    /**
     * The lower-case extension of name with its dot, for example ".zip" for "Photos.ZIP", so that
     * ".gzip" does not match ".zip". A name without a dot comes back whole.
     */
    public static String extensionOf(String name) {
        return name.substring(Math.max(0, name.lastIndexOf('.'))).toLowerCase(Locale.ROOT);
    }

    /**
     * The extension written for a compression format: 0 zip, 1 7z, 2 tar, anything else "".
     */
    public static String formatExtension(int format) {
        switch (format) {
            case 0:
                return "zip";
            case 1:
                return "7z";
            case 2:
                return "tar";
            default:
                return "";
        }
    }

    /**
     * Shares the entry's file with another app through the app's FileProvider.
     */
    public static void shareFile(Context context, ArchiveEntry item) {
        Uri uri = FileProvider.getUriForFile(context, "example.zip.file.extractor.provider", new File(item.path));
        String mimeType = URLConnection.guessContentTypeFromName(item.name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType == null ? "*/*" : mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.prompt_share)));
    }

    /**
     * Compression into Zip Extractor-Compressed has finished. See showFinished.
     */
    public static void showCompressFinished(Context context, boolean fromFileList) {
        showFinished(context, context.getString(R.string.compress_finished), "/Zip Extractor-Compressed", fromFileList);
    }

    /**
     * Extraction into Zip Extractor-Extracted has finished. See showFinished.
     */
    public static void showExtractFinished(Context context, boolean fromFileList) {
        showFinished(context, context.getString(R.string.extract_finished), "/Zip Extractor-Extracted", fromFileList);
    }

    /**
     * Tells where the output went and offers to open that folder in FileListActivity. fromFileList
     * is true when the caller is itself a file list, which the opened folder then replaces.
     */
    private static void showFinished(Context context, String message, String folder, boolean fromFileList) {
        String path = Environment.getExternalStorageDirectory() + folder;
        new AlertDialog.Builder(context)
                .setTitle(R.string.finished)
                .setMessage(message)
                .setPositiveButton(R.string.open_folder, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(context, FileListActivity.class);
                    intent.putExtra("path", path);
                    context.startActivity(intent);
                    if (fromFileList) {
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton(R.string.okay, null)
                .create()
                .show();
    }

    /**
     * Copies the file source to target. A failure is only printed.
     */
    public static void copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the content behind uri to target. A failure is only printed.
     */
    public static void copyUri(Context context, Uri uri, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in to out until in ends; neither stream is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Equality that allows nulls.
     */
    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Throws NullPointerException when object is null.
     */
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Throws NullPointerException naming the parameter when object is null.
     */
    public static void checkParameterNotNull(Object object, String name) {
        if (object == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
