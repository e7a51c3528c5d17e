/*
 * Turns the answer of a password dialog or a compress-format dialog into a job written onto the
 * shared SettingsStore singleton. Every path fills mode, outputLocation, destination and startedBy
 * before it branches, so the permission callback created on the deferred path finds the job
 * complete. When the stored notification_permission flag is already set, the job starts at once:
 * the activity refreshes its ad, keeps a progress holder in compressTask and calls
 * startZipService. Otherwise PermissionRequester asks first, with a TaggedCallback tagged 21 to 24
 * depending on the path.
 */
package app.callbacks;

import app.model.ArchiveEntry;
import extractor.PermissionRequester;
import app.extractor.OptionCallback;
import app.extractor.PathCallback;
import app.images.TaggedCallback;
import settings.SettingsStore;
import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.R;

import java.util.ArrayList;

/**
 * Queues an extraction or compression of a single entry once its input dialog returns.
 */
public final class ExtractionCallback implements PathCallback, OptionCallback {

    /**
     * kind picks the job: 0 and 2 write to activity.rootPath with location 2, while 1, 3 and any
     * other value clear destination and use location 3. FileActionCallback builds kinds 0 and 1
     * after the DialogUtils.showPasswordDialog prompt and kinds 2 and 3 for the DialogUtils.showCompressDialog compress choices.
     */
    public final int kind;
    public final FileListActivity activity;
    public final ArchiveEntry item;

    public ExtractionCallback(int kind, FileListActivity activity, ArchiveEntry item) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    /**
     * Queues extraction (mode 1) of item. password is recorded in passwords under item.path
     * before the job fields are written.
     */
    @Override
    public final void onPasswordEntered(String password) {

        int kind = this.kind;
        FileListActivity activity = this.activity;
        ArchiveEntry item = this.item;


        switch (kind){

            case 0:


                (SettingsStore.getInstance().passwords).put(item.path, password);

                // Every job field is written before the permission branch, so both paths queue the
                // same job. startedBy is set last.
                SettingsStore.getInstance().mode = 1;
                SettingsStore.getInstance().outputLocation = 2;
                SettingsStore.getInstance().entry = item;
                SettingsStore.getInstance().destination = activity.rootPath;
                SettingsStore.getInstance().startedBy = 1;

                // ServiceEventHandler kind 1 stores this flag as true once a permission answer
                // arrives, so only the first job after install goes through PermissionRequester.
                // Tag 21 marks this path to the callback.
                if (!com.bumptech.glide.PreferenceUtils.getFlag(activity.activity, "notification_permission"))
                    PermissionRequester.requestNotificationPermission(
                            activity.activity,
                            new TaggedCallback(this, 21));
                else {

                    activity.refreshAd();

                    // The progress holder goes into compressTask for extraction as well as for
                    // compression.
                    activity.compressTask = com.bumptech.glide.DialogUtils.showProgress(activity.activity, activity.getString(R.string.extracting));

                    // The service is started only after every SettingsStore field above has been
                    // written.
                    activity.startZipService();

                }

                return;


            // Any kind other than 0 lands here. It queues the same job with location 3 and
            // destination cleared instead of rootPath.
            default:

                (SettingsStore.getInstance().passwords).put(item.path, password);

                SettingsStore.getInstance().mode = 1;
                SettingsStore.getInstance().outputLocation = 3;
                SettingsStore.getInstance().entry = item;
                SettingsStore.getInstance().destination = "";
                SettingsStore.getInstance().startedBy = 1;

                // Tag 22 distinguishes this path from kind 0's tag 21.
                if (!com.bumptech.glide.PreferenceUtils.getFlag(activity.activity, "notification_permission"))
                    PermissionRequester.requestNotificationPermission(
                            activity.activity,
                            new TaggedCallback(this, 22));
                else {

                    activity.refreshAd();

                    activity.compressTask = com.bumptech.glide.DialogUtils.showProgress(activity.activity, activity.getString(R.string.extracting));

                    activity.startZipService();

                }

        }

    }

    /**
     * Only kind 2 is tested by name; kind 3 and any other value take the default branch with
     * location 3.
     */
    @Override
    public final void onOptionSelected(int optionId, String optionName) {

        int kind = this.kind;

        FileListActivity activity = this.activity;
        ArchiveEntry item = this.item;
        // The archive built by this callback holds exactly one path, that of item.
        ArrayList<String> files = new ArrayList<>();
        files.add(item.path);

        switch (kind){

            case 2:

                // When formatExtension returns an empty string, the choice is ignored. No
                // SettingsStore field is written and no dialog or service starts.
                String extension = com.bumptech.glide.FileHelpers.formatExtension(optionId);

                if (!extension.isEmpty()) {

                    SettingsStore.getInstance().mode = 0;
                    SettingsStore.getInstance().outputLocation = 2;
                    SettingsStore.getInstance().files = files;
                    // optionName becomes the archive name, while format carries the extension
                    // separately.
                    SettingsStore.getInstance().archiveName = optionName;
                    SettingsStore.getInstance().destination = activity.rootPath;
                    SettingsStore.getInstance().format = extension;
                    SettingsStore.getInstance().startedBy = 1;


                    // Tag 23 marks compression into rootPath to the permission callback.
                    if (!com.bumptech.glide.PreferenceUtils.getFlag(activity.activity, "notification_permission"))
                        PermissionRequester.requestNotificationPermission(
                                activity.activity,
                                new TaggedCallback(this, 23));
                    else {

                        activity.refreshAd();

                        // The progress text here is the compressing string, unlike the extracting
                        // text used by onPasswordEntered.
                        activity.compressTask = com.bumptech.glide.DialogUtils.showProgress(activity.activity, activity.getString(R.string.compressing));

                        activity.startZipService();

                    }

                }

                return;


            // Any kind other than 2: location 3 with destination cleared.
            default:

                // This mirrors case 2, with location 3 and destination cleared instead of
                // rootPath.
                String extension2 = com.bumptech.glide.FileHelpers.formatExtension(optionId);

                if (!extension2.isEmpty()) {

                    SettingsStore.getInstance().mode = 0;
                    SettingsStore.getInstance().outputLocation = 3;
                    SettingsStore.getInstance().files = files;
                    SettingsStore.getInstance().archiveName = optionName;
                    SettingsStore.getInstance().destination = "";
                    SettingsStore.getInstance().format = extension2;
                    SettingsStore.getInstance().startedBy = 1;

                    // Tag 24 marks compression with destination cleared.
                    if (!com.bumptech.glide.PreferenceUtils.getFlag(activity.activity, "notification_permission"))
                        PermissionRequester.requestNotificationPermission(
                                activity.activity,
                                new TaggedCallback(this, 24));
                    else {

                        activity.refreshAd();

                        activity.compressTask = com.bumptech.glide.DialogUtils.showProgress(activity.activity, activity.getString(R.string.compressing));

                        activity.startZipService();

                    }

                }

        }

    }
}
