package extractor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.extractor.DialogButtonListener;
import app.extractor.NotificationPermissionClickListener;
import app.extractor.PermissionResultCallback;
import app.extractor.StoragePermissionClickListener;

import henry.zip.file.extractor.R;

/**
 * Asks for the permissions the screens need. Every path ends in cb.onPermissionResult, except
 * when the user declines the storage explanation: then a denial dialog closes the screen.
 */
public final class PermissionRequester {

    /**
     * From API 30 the app needs all-files access, which only the system settings screen grants;
     * that screen is opened through launcher, whose callback handles the outcome. Below 30 the
     * READ and WRITE storage permissions are asked through Dexter. When access is already there,
     * cb gets true at once.
     */
    public static void requestStorageAccess(AppCompatActivity activity, PermissionResultCallback cb, ViewGroup view, ActivityResultLauncher<Intent> launcher) {
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                cb.onPermissionResult(true);
                return;
            }
            com.bumptech.glide.DialogUtils.showAlert(activity,
                    activity.getString(R.string.storage_access_title),
                    activity.getString(R.string.storage_access_message),
                    activity.getString(R.string.settings),
                    activity.getString(R.string.cancel),
                    (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        launcher.launch(intent);
                    },
                    new DialogButtonListener(activity, 1));
        } else {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                cb.onPermissionResult(true);
                return;
            }
            com.bumptech.glide.DialogUtils.showAlert(activity,
                    activity.getString(R.string.storage_access_title),
                    activity.getString(R.string.storage_access_message),
                    activity.getString(R.string.okay),
                    activity.getString(R.string.cancel),
                    new StoragePermissionClickListener(activity, view, cb),
                    new DialogButtonListener(activity, 1));
        }
    }

    /**
     * From API 33 posting notifications needs a runtime permission, asked through Dexter after an
     * explanation; declining the explanation gives false. Older versions need nothing, so cb gets
     * true at once.
     */
    public static void requestNotificationPermission(AppCompatActivity activity, PermissionResultCallback cb) {
        if (Build.VERSION.SDK_INT >= 33) {
            com.bumptech.glide.DialogUtils.showAlert(activity,
                    activity.getString(R.string.notification_access_title),
                    activity.getString(R.string.notification_access_message),
                    activity.getString(R.string.okay),
                    activity.getString(R.string.cancel),
                    new NotificationPermissionClickListener(activity, cb),
                    new DialogButtonListener(cb, 2));
        } else {
            cb.onPermissionResult(true);
        }
    }
}
