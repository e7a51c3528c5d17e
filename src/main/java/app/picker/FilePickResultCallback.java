/*
 * Handles the results of document-picker launches that FilePicker registers, one instance per
 * mode. Depending on the mode, it either persists the returned uri grant or turns picked uris into
 * strings and hands them to the picker's current callback. Every branch does nothing unless the
 * result code is RESULT_OK and the returned Intent is non-null. The callback is read from
 * FilePicker when the result arrives, so it is whichever one showSourceDialog stored last.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.images.ConversionCallback;

import java.util.ArrayList;

/**
 * Mode 0 takes the persistable permission of the picked uri, mode 1 delivers a single
 * picked uri, any other mode delivers all picked uris.
 */
public final class FilePickResultCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * Shared with FilePicker: its activity and callback fields are read at result time, not at
     * construction.
     */
    public final FilePicker picker;

    public FilePickResultCallback(FilePicker filePicker, int id) {
        this.mode = id;
        this.picker = filePicker;
    }

    /**
     * Fixed per instance; FilePicker constructs instances with modes 0, 1 and 2.
     */
    public final int mode;

    @Override
    public final void onActivityResult(ActivityResult value) {
        int mode = this.mode;
        FilePicker filePicker = this.picker;
        switch (mode) {
            // Arrow cases do not fall through, so each mode runs only its own branch.
            case 0 -> {
                int flags;
                Context context;
                ActivityResult result = value;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    android.content.Intent data = result.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // Only the read and write bits are kept, because
                            // takePersistableUriPermission accepts just those; for example
                            // read|write|persistable (0x1|0x2|0x40) becomes 0x3.
                            flags = data.getFlags() & (android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            context = filePicker.activity;
                            // Without an activity there is no ContentResolver, so the grant is
                            // silently not persisted.
                            if (context != null) {
                                context.getContentResolver().takePersistableUriPermission(uri, flags);
                            }
                        }
                    }
                }
            }
            case 1 -> {
                ActivityResult result = value;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    android.content.Intent data = result.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // A one-element list lets single picks reach the same sendUris call as
                            // multiple picks.
                            ArrayList<String> uris = new ArrayList<>();
                            uris.add(uri.toString());
                            PickCallback callback = filePicker.callback;
                            // With no callback set, the picked uri is dropped.
                            if (callback != null) {
                                ((ConversionCallback) callback).sendUris(uris);
                            }
                        }
                    }
                }
            }
            default -> {
                ActivityResult result = value;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    android.content.Intent intent = result.getData();
                    if (intent != null) {
                        ArrayList<String> uris = new ArrayList<>();
                        android.content.ClipData clipData = intent.getClipData();
                        // Multiple selections arrive as ClipData; items or uris that are null are
                        // skipped, so the list can be shorter than getItemCount.
                        if (clipData != null) {
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                android.content.ClipData.Item item = clipData.getItemAt(i);
                                if (item != null) {
                                    Uri uri = item.getUri();
                                    if (uri != null) {
                                        uris.add(uri.toString());
                                    }
                                }
                            }
                        } else {
                            // Without ClipData, a lone pick comes back as the Intent's data uri.
                            Uri uri = intent.getData();
                            if (uri != null) {
                                uris.add(uri.toString());
                            }
                        }
                        // The list is sent even when empty, for example when the ClipData held no
                        // usable uris.
                        PickCallback callback = filePicker.callback;
                        if (callback != null) {
                            ((ConversionCallback) callback).sendUris(uris);
                        }
                    }
                }
            }
        }
    }
}
