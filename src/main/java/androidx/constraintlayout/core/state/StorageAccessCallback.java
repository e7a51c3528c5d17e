package androidx.constraintlayout.core.state;

import android.os.Build;
import android.os.Environment;

import androidx.activity.result.ActivityResultCallback;

import app.dialogs.ExitDialogListener;

import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.R;

/**
 * Kind 13: FileListActivity's return from the all-files access settings screen. With access
 * granted the folder is listed; without it the denial dialog is shown, whose okay button closes
 * the screen.
 */
public final class StorageAccessCallback implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public StorageAccessCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object result) {
        FileListActivity activity = (FileListActivity) this.target;
        // The settings screen reports no useful result code, so access is read again. The
        // launcher is only used from API 30, where isExternalStorageManager exists.
        if (Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager()) {
            activity.loadFiles(activity.rootPath, activity.searchQuery);
        } else {
            com.bumptech.glide.DialogUtils.showAlert(activity,
                    activity.getString(R.string.permission_denied),
                    activity.getString(R.string.app_requires_permission_to_start),
                    activity.getString(R.string.okay),
                    null,
                    new ExitDialogListener(activity, 1),
                    null);
        }
    }
}
