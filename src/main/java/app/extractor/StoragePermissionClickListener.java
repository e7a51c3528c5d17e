/*
 * Dialog button handler that asks for external storage read and write permissions through Dexter.
 * Two listeners receive the outcome together. PermissionsRationaleListener reduces it to true or
 * false for the stored callback. A snackbar on the given view reports any denial with a button
 * that opens the app settings, and its events go to a SnackbarPermissionCallback.
 */
package app.extractor;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;

import henry.zip.file.extractor.R;

public final class StoragePermissionClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final View view;
    public final PermissionResultCallback callback;

    public StoragePermissionClickListener(Activity activity, ViewGroup view, PermissionResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        String[] permissions = new String[]{
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Every listener in the composite is told of each result, so the stored callback and the
        // snackbar callback can each hear of the same denial.
        Dexter.withContext(this.activity).withPermissions(permissions).withListener(
            new CompositeMultiplePermissionsListener(new MultiplePermissionsListener[] {
            new PermissionsRationaleListener(this),
            SnackbarOnAnyDeniedMultiplePermissionsListener.Builder.with(view, activity.getString(R.string.permission_denied))
                                        .withOpenSettingsButton(activity.getString(R.string.settings))
                                        .withCallback(new SnackbarPermissionCallback(this.callback, this.activity)).build()})).check();

    }
}
