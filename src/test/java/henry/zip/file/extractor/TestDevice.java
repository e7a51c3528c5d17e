package henry.zip.file.extractor;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a phone gives the app before a test: its primary storage volume and, when asked, all-files
 * access (the user's grant on the system settings screen).
 */
public final class TestDevice {
    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    public static void addPrimaryVolume() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir(storage().getPath());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", storage(), "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                        .setIsPrimary(true).setIsEmulated(true).build());
    }

    public static void grantAllFilesAccess() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** A phone with its storage granted, as after the first start. */
    public static Context ready() {
        addPrimaryVolume();
        grantAllFilesAccess();
        return RuntimeEnvironment.getApplication();
    }
}
