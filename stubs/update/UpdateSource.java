// Stand-in for the store that AppUpdater asks for the app's latest version: it reports the installed version, so no update is ever offered.
package update;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

public final class UpdateSource {
    public interface Callback {
        void onLatestVersion(long versionCode);
    }

    /** Answers at once with the installed version code of the app (track is the caller's versionType). */
    public static void requestLatestVersion(Context context, String appName, int track, Callback callback) {
        long installed = 0;
        try {
            installed = PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
        }
        callback.onLatestVersion(installed);
    }
}
