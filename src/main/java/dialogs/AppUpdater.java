package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import henry.zip.file.extractor.R;

import update.UpdateSource;

/**
 * Asks the store for the app's latest version and, when it is newer than the installed one,
 * offers the update; "update" opens the app's store page. versionType is the release track asked
 * about (1 = production); updateType 2 adds a "later" button, other types offer the update alone.
 */
public final class AppUpdater implements UpdateSource.Callback, DialogInterface.OnClickListener {
    public static String appName;
    public final Activity activity;
    public int versionType;
    public int updateType;

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    public final AppUpdater build() {
        UpdateSource.requestLatestVersion(activity, appName, versionType, this);
        return this;
    }

    @Override
    public final void onLatestVersion(long versionCode) {
        long installed;
        try {
            installed = PackageInfoCompat.getLongVersionCode(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (versionCode <= installed || activity.isFinishing()) {
            return;
        }
        String later = updateType == 2 ? activity.getString(R.string.update_prompt_later) : null;
        com.bumptech.glide.DialogUtils.showAlert(activity, activity.getString(R.string.update_prompt_title), activity.getString(R.string.update_prompt_message, activity.getString(R.string.app_name)), activity.getString(R.string.update_prompt_now), later, this, null);
    }

    /** The "update" button. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        com.bumptech.glide.EntryHelpers.openStorePage(activity);
    }
}
