/*
 * Acts on the option a user picks from an entry's action menu; kind selects which menu is being
 * answered. Kind 0 can queue a background DispatchRunnable behind a progress holder, start
 * extraction of item, share it or ask to delete it. Any other kind can open the file in another
 * app, route to the compress dialog, share it or ask to delete it. Extraction and compression jobs
 * are written onto the SettingsStore singleton. The service start waits for a permission callback
 * when the notification_permission flag is unset.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.model.ArchiveEntry;
import app.dialogs.ActionClickListener;
import extractor.PermissionRequester;
import app.extractor.OptionCallback;
import extractor.TaskRunner;
import app.images.DispatchRunnable;
import app.images.StrategyHolder;
import settings.SettingsStore;

import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.R;

import java.io.File;
import java.net.URLConnection;

public final class FileActionCallback implements OptionCallback {

    public final int kind;
    public final FileListCallbacks owner;
    public final ArchiveEntry item;

    public FileActionCallback(FileListCallbacks owner, ArchiveEntry item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onOptionSelected(int optionId, String optionName) {

        int kind = this.kind;

        ArchiveEntry item = this.item;

        FileListCallbacks owner = this.owner;
        FileListActivity activity = owner.activity;


        switch (kind){


            case 0:
                // The option ids are tested by separate ifs rather than else-if, but each call
                // carries one id, so at most one block runs.
                if (optionId == 0 && item != null) {

                    StrategyHolder progressHolder =
                            com.bumptech.glide.DialogUtils.showProgress(
                                    activity.activity,
                                    activity.getString(R.string.processing));

                    // The holder is stored in extractTask before the task is queued.
                    // ShowListDialogCallback.onReady reads this field and dismisses whatever
                    // holder it holds.
                    activity.extractTask = progressHolder;

                    Runnable task = new DispatchRunnable(activity, item, 13, 0);
                    // FileListCallbacks kind 2 is the callback TaskRunner receives alongside the
                    // DispatchRunnable tagged 13.
                    TaskRunner.execute(task, new FileListCallbacks(activity, 2));
                }


                if (optionId == 1) {

                    // When DialogUtils.isEncrypted(item.path) is true, the job is queued later by ExtractionCallback
                    // kind 0 once DialogUtils.showPasswordDialog returns. Otherwise it is queued right here.
                    boolean isPassword = com.bumptech.glide.DialogUtils.isEncrypted(item.path);

                    if (isPassword)
                        com.bumptech.glide.DialogUtils.showPasswordDialog(
                                activity.context,
                                item.name,
                                new ExtractionCallback(0, activity, item));

                    else {

                        // This is the same job as ExtractionCallback kind 0 without the
                        // passwords entry: extraction with location 2 into rootPath.
                        SettingsStore.getInstance().mode = 1;
                        SettingsStore.getInstance().outputLocation = 2;
                        SettingsStore.getInstance().entry = item;
                        SettingsStore.getInstance().destination = activity.rootPath;
                        SettingsStore.getInstance().startedBy = 1;

                        // Without the stored flag, FileListCallbacks kind 3 becomes the permission
                        // callback. The job fields above are already set for it.
                        if (!com.bumptech.glide.PreferenceUtils.getFlag(activity.activity, "notification_permission"))
                            PermissionRequester.requestNotificationPermission(
                                    activity.activity,
                                    new FileListCallbacks(activity, 3));
                        else {

                            activity.refreshAd();

                            activity.compressTask = com.bumptech.glide.DialogUtils.showProgress(activity.activity, activity.getString(R.string.extracting));

                            activity.startZipService();

                        }

                    }

                }

                if (optionId == 2) {

                    // Mirror of option 1 with location 3 and destination cleared. ExtractionCallback
                    // kind 1 covers the DialogUtils.showPasswordDialog path.
                    boolean isPassword = com.bumptech.glide.DialogUtils.isEncrypted(item.path);

                    if (isPassword)
                        com.bumptech.glide.DialogUtils.showPasswordDialog(
                                activity.context,
                                item.name,
                                new ExtractionCallback(1, activity, item));

                    else {

                        SettingsStore.getInstance().mode = 1;
                        SettingsStore.getInstance().outputLocation = 3;
                        SettingsStore.getInstance().entry = item;
                        SettingsStore.getInstance().destination = "";
                        SettingsStore.getInstance().startedBy = 1;

                        // FileListCallbacks kind 4 is the permission callback for the
                        // cleared-destination job.
                        if (!com.bumptech.glide.PreferenceUtils.getFlag(activity.activity, "notification_permission"))
                            PermissionRequester.requestNotificationPermission(
                                    activity.activity,
                                    new FileListCallbacks(activity, 4));
                        else {

                            activity.refreshAd();

                            activity.compressTask = com.bumptech.glide.DialogUtils.showProgress(activity.activity, activity.getString(R.string.extracting));

                            activity.startZipService();

                        }

                    }

                }

                // Sharing takes the entry as it is; no job fields are written.
                if (optionId == 3) com.bumptech.glide.FileHelpers.shareFile(activity.activity, item);

                if (optionId == 4 ) {

                    // DialogFinishListener kind 1 only dismisses, so No closes the alert and
                    // nothing else happens.
                    DialogFinishListener negativeListener = new DialogFinishListener(activity, 1);

                    // This menu passes the entry itself to ActionClickListener kind 2. The other
                    // menu passes a File built from item.path with kind 3.
                    com.bumptech.glide.DialogUtils.showAlert(
                            activity.activity,
                            activity.activity.getString(R.string.delete_file),
                            activity.activity.getString(R.string.delete_file_prompt),
                            activity.getString(R.string.yes),
                            activity.getString(R.string.no),
                            new ActionClickListener(activity, item, 2),
                            negativeListener);

                }

                return;

            // Any other kind: 0 opens item in an external viewer, 1 and 2 go through DialogUtils.showCompressDialog with
            // ExtractionCallback kind 2 or 3, and 4 deletes.
            default:
                if (optionId == 0) {

                    Context context = activity.activity;

                    // FileProvider needs a File rather than the entry, so one is built from
                    // item.path.
                    File outputFile = new File(item.path);

                    String mimeType;

                    try {
                        mimeType = URLConnection.guessContentTypeFromName(item.name);
                    } catch (Exception e) {

                        e.printStackTrace();
                        mimeType = "*/*";

                    }

                    // The authority must match a provider declared for this app, and the file must
                    // lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context, "example.zip.file.extractor.provider", outputFile);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, mimeType);
                    // The grant flags let the receiving app open the content URI without holding a
                    // storage permission of its own.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    context.startActivity(intent);

                }

                if (optionId == 1) {

                    // ExtractionCallback kind 2 receives the chosen format and name from this
                    // dialog and queues compression into rootPath.
                    com.bumptech.glide.DialogUtils.showCompressDialog(activity.activity, item.name, item.name, new ExtractionCallback(2, activity, item));

                }
                if (optionId == 2) {

                    // ExtractionCallback kind 3 queues the same compression with location 3 and
                    // destination cleared.
                    com.bumptech.glide.DialogUtils.showCompressDialog(activity.activity, item.name, item.name, new ExtractionCallback(3, activity, item));

                }
                if (optionId == 3) com.bumptech.glide.FileHelpers.shareFile(activity.activity, item);
                if (optionId == 4) {

                    File file = new File(item.path);
                    // DialogFinishListener kind 2 falls into its default branch, which, like kind
                    // 1, only dismisses.
                    DialogFinishListener negativeListener = new DialogFinishListener(activity, 2);

                    com.bumptech.glide.DialogUtils.showAlert(
                            activity.activity,
                            activity.activity.getString(R.string.delete_file),
                            activity.activity.getString(R.string.delete_file_prompt),
                            activity.getString(R.string.yes),
                            activity.getString(R.string.no),
                            new ActionClickListener(activity, file, 3),
                            negativeListener);

                }
        }

    }
}
