package app.extractor;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

import app.dialogs.ExitDialogListener;

import henry.zip.file.extractor.R;

/**
 * Follows the snackbar Dexter shows when a storage permission was denied below API 30.
 * PermissionsRationaleListener has already reported the denial to callback.
 */
public final class SnackbarPermissionCallback extends Snackbar.Callback {
    public final PermissionResultCallback callback;
    public final Activity activity;

    public SnackbarPermissionCallback(PermissionResultCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Unless the user took the snackbar's settings button, the screen cannot work without
     * storage: the denial dialog is shown, and its okay button closes the screen.
     */
    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        if (event == DISMISS_EVENT_ACTION) {
            return;
        }
        com.bumptech.glide.DialogUtils.showAlert(this.activity,
                this.activity.getString(R.string.permission_denied),
                this.activity.getString(R.string.app_requires_permission_to_start),
                this.activity.getString(R.string.okay),
                null,
                new ExitDialogListener(this.activity, 1),
                null);
    }
}
