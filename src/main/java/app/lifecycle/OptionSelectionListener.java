package app.lifecycle;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

import app.ads.AdManager;
import app.ads2.BannerAdManager;
import app.extractor.OptionCallback;
import app.images.ConversionCallback;
import app.images.StrategyHolder;
import extractor.PermissionRequester;

import henry.zip.file.extractor.MainActivity;
import henry.zip.file.extractor.R;

/**
 * Two roles, told apart by the constructor. With the MainActivity constructor it takes the choice
 * of the shared-files dialog: 2 compresses every shared file, 3 extracts the archives among them.
 * With the ads constructor it only carries what BannerAdManager's banner retry reads.
 */
public final class OptionSelectionListener implements OptionCallback {
    public Object activity;
    public String message;
    // Every shared uri.
    public List uris;
    // True when at least one shared file is an archive.
    public boolean isArchiveFile;
    // The archives among the shared uris.
    public List items;
    public Object adManager;
    public Object bannerManager;

    public OptionSelectionListener(MainActivity activity, String message, List uris, boolean isArchiveFile, List items) {
        this.activity = activity;
        this.message = message;
        this.uris = uris;
        this.isArchiveFile = isArchiveFile;
        this.items = items;
    }

    public OptionSelectionListener(AdManager adManager, BannerAdManager bannerManager, Activity activity) {
        this.adManager = adManager;
        this.bannerManager = bannerManager;
        this.activity = activity;
    }

    /**
     * Option 2 opens the compress dialog, which hands name and format to ConversionCallback.
     * Option 3 extracts into the fixed Extracted folder once the notification permission has been
     * asked; StrategyHolder writes the job and starts the service. Without archives it only says
     * the format is not supported.
     */
    @Override
    public final void onOptionSelected(int option, String name) {
        MainActivity main = (MainActivity) this.activity;
        if (option == 2) {
            com.bumptech.glide.DialogUtils.showCompressDialog(main, this.message, "", new ConversionCallback(this, 0));
        }
        if (option == 3) {
            if (!this.isArchiveFile) {
                new AlertDialog.Builder(main)
                        .setMessage(main.getString(R.string.file_format_not_supported))
                        .setPositiveButton(R.string.okay, null)
                        .show();
                return;
            }
            StrategyHolder job = new StrategyHolder(main, this.items, 24);
            if (!com.bumptech.glide.PreferenceUtils.getFlag(main, "notification_permission")) {
                PermissionRequester.requestNotificationPermission(main, job);
            } else {
                job.onPermissionResult(true);
            }
        }
    }
}
