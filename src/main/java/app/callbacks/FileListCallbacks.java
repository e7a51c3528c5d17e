/*
 * Bundles FileListActivity's callbacks in one class. An int type set at construction picks the
 * behaviour in onServiceResult, onPermissionResult and onOptionSelected. Compression starts in
 * onOptionSelected, which writes the job into the SettingsStore singleton. It then either requests
 * notification permission or shows the progress dialog and starts the zip service.
 * onPermissionResult runs those start steps and stores the permission flag. onServiceResult
 * dismisses that compressTask dialog and, depending on output location, shows a finished message
 * or reloads the folder. onReady lists the open zip stream's entries in a dialog.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.R;
import henry.zip.file.extractor.service.ZipFileOperationService;

import java.util.ArrayList;

import app.model.ArchiveEntry;
import app.extractor.ArchiveTask;
import app.extractor.OptionCallback;
import extractor.PermissionRequester;
import app.extractor.PermissionResultCallback;
import app.extractor.ResultCallback;
import app.extractor.SelectionListener;
import app.extractor.SelectionModeListener;
import app.extractor.ServiceCallback;
import extractor.TaskRunner;
import app.images.TaggedCallback;
import settings.SettingsStore;
import app.tasks.EntryListTask;

public final class FileListCallbacks implements ServiceCallback, OptionCallback, ArchiveTask, PermissionResultCallback, SelectionModeListener, SelectionListener, ResultCallback {
    public final int type;
    public final FileListActivity activity;

    public FileListCallbacks(FileListActivity activity, int type) {

        this.type=type;
        this.activity=activity;
    }

    @Override
    public final void onServiceResult(Intent intent) {

        int t = type;
        FileListActivity c = activity;
        switch (t){
            // Type 0 ignores service results; every other type handles them.
            case 0->{

            }
            default -> {

                if (intent != null) {
                    // The dialog is dismissed and the selection cleared before the status is read,
                    // so even a result without a status ends both.
                    if (c.compressTask != null) {
                        c.compressTask.dismissDialog();
                    }
                    int status = intent.getIntExtra("status", -1);
                    int outputLocation = intent.getIntExtra("output_location", -1);
                    int operationType = intent.getIntExtra("operation_type", -1);
                    String extractFolder = intent.getStringExtra("file_path");
                    if (c.selection != null) {
                        c.selection.clearSelection();
                    }
                    if (status != -1) {
                        // Location 3 shows a message only when status is 0, while location 2 below
                        // reloads whatever the status is.
                        if (outputLocation == 3 && status == 0) {
                            ZipFileOperationService.outputLocation = -1;
                            if (operationType == 0) {
                                com.bumptech.glide.FileHelpers.showCompressFinished(c.context, true);

                            } else {
                                com.bumptech.glide.FileHelpers.showExtractFinished(c.context, true);
                            }

                        }

                        // Location 2 reloads the current folder with the output path as query. The
                        // loader then marks that entry selected and scrolls to it. The reset keeps
                        // onResume from doing it again.
                        if (outputLocation == 2) {
                            ZipFileOperationService.outputLocation = -1;
                            c.searchQuery = extractFolder;
                            c.loadFiles(c.rootPath, extractFolder);


                        }

                    }

                }
            }
        }

    }


    @Override
    public final void onSelectionCountChanged() {
        FileListActivity c = activity;
        // A count of zero clears the selection and restores the app name rather than showing "0".
        if (c.selection.getCount() > 0) {

            c.setTitle(String.valueOf(c.selection.getCount()));

        } else {
            c.selection.clearSelection();
            c.setTitle(c.getString(R.string.app_name));

        }
    }

    @Override
    public final void onPermissionResult(boolean isGranted) {
        int t = type;
        FileListActivity c = activity;

        // Both branches run the same steps. The ad is refreshed and the flag is stored so later
        // compressions skip the request. The progress dialog, labelled with the extracting string,
        // is shown before the service starts.
        switch (t){
            case 3 -> {
                c.refreshAd();

                com.bumptech.glide.PreferenceUtils.putFlag(c.activity, "notification_permission",true);

                c.compressTask = com.bumptech.glide.DialogUtils.showProgress(c.activity, c.getString(R.string.extracting));
                c.startZipService();
            }
            default -> {
                c.refreshAd();

                com.bumptech.glide.PreferenceUtils.putFlag(c.activity, "notification_permission",true);

                c.compressTask = com.bumptech.glide.DialogUtils.showProgress(c.activity, c.getString(R.string.extracting));
                c.startZipService();
            }
        }


    }

    @Override
    public final void onReady() {
        FileListActivity c = activity;

        // Without an open zip stream there is nothing to list, and the progress holder is closed.
        if (c.zipStream == null) {
            if (c.extractTask != null) c.extractTask.dismissDialog();
            return;
        }
        // The dialog view, its RecyclerView and an empty list are prepared here. TaskRunner then
        // runs EntryListTask over the zip stream into that list and hands all the parts to
        // ShowListDialogCallback.
        AlertDialog.Builder builder = new AlertDialog.Builder(c.activity);
        View view = LayoutInflater.from(c.activity).inflate(R.layout.alert_dialog_list, null);
        RecyclerView recycleView = view.findViewById(R.id.list_recycle);
        ArrayList list = new ArrayList<>();


        TaskRunner.execute(new EntryListTask(c, 1, c.zipStream, list), new ShowListDialogCallback(c, list, recycleView, builder, view));
    }
    @Override
    public final void onSelectionStarted() {
        FileListActivity c = activity;
        // Entering selection mode shows the bottom toolbar and rebuilds the menu. onSelectionEnded
        // reverses both and resets the title.
        c.bottomTool.setVisibility(View.VISIBLE);
        c.invalidateMenu();
    }
    @Override
    public final void onOptionSelected(int option, String archiveName) {
        int t = type;
        FileListActivity c = activity;

        switch (t){
            // For type 1, option is a sort order. Values 0, 1 and 2 set the static sortBy that
            // FileListLoader reads, then reload the current folder with the current query. Any
            // other value does nothing.
            case 1 -> {
                if (option == 0) {
                    FileListActivity.sortBy = 0;
                    c.loadFiles(c.rootPath, c.searchQuery);
                }
                if (option == 2) {
                    FileListActivity.sortBy = 2;
                    c.loadFiles(c.rootPath, c.searchQuery);
                }
                if (option == 1) {
                    FileListActivity.sortBy = 1;
                    c.loadFiles(c.rootPath, c.searchQuery);
                }
            }
            // Type 5 runs location 2 into rootPath. The default branch runs location 3 with an
            // empty destination and startedBy 1. Type 5 leaves startedBy at its last value.
            case 5 -> {
                String format = com.bumptech.glide.FileHelpers.formatExtension(option);

                // If formatExtension returns an empty string for the option, nothing is started.
                if (!format.isEmpty()) {
                    ArrayList<String> paths = new ArrayList<>();

                    for (ArchiveEntry entry : (ArrayList<ArchiveEntry>) c.selection.getSelected()) {
                        paths.add(entry.path);
                    }
                    // Every job field goes into the SettingsStore singleton before the permission
                    // check or the service start.
                    SettingsStore.getInstance().mode = 0;
                    SettingsStore.getInstance().outputLocation = 2;
                    SettingsStore.getInstance().files = paths;
                    SettingsStore.getInstance().archiveName = archiveName;
                    SettingsStore.getInstance().destination = c.rootPath;
                    SettingsStore.getInstance().format = format;


                    // Without the stored flag, notification permission is requested with a
                    // TaggedCallback, tag 25, wrapping this object, and nothing starts yet. With
                    // the flag, the dialog and service start at once.
                    if (!com.bumptech.glide.PreferenceUtils.getFlag(c.activity, "notification_permission")) {

                        PermissionRequester.requestNotificationPermission(c.activity, new TaggedCallback(this, 25));

                    } else {
                        c.refreshAd();

                        // compressTask is assigned before startZipService, so onServiceResult has
                        // a dialog to dismiss.
                        c.compressTask = com.bumptech.glide.DialogUtils.showProgress(c.activity, c.getString(R.string.compressing));
                        c.startZipService();
                    }

                }
            }
            default -> {
                String format = com.bumptech.glide.FileHelpers.formatExtension(option);

                if (!format.isEmpty()) {
                    ArrayList<String> paths = new ArrayList<>();

                    for (ArchiveEntry entry : (ArrayList<ArchiveEntry>) c.selection.getSelected()) {
                        paths.add(entry.path);
                    }
                    SettingsStore.getInstance().mode = 0;
                    SettingsStore.getInstance().outputLocation = 3;
                    SettingsStore.getInstance().files = paths;
                    SettingsStore.getInstance().archiveName = archiveName;
                    SettingsStore.getInstance().destination = "";
                    SettingsStore.getInstance().format = format;
                    SettingsStore.getInstance().startedBy = 1;


                    if (!com.bumptech.glide.PreferenceUtils.getFlag(c.activity, "notification_permission")) {

                        // Same request as type 5, but with tag 26.
                        PermissionRequester.requestNotificationPermission(c.activity, new TaggedCallback(this, 26));

                    } else {
                        c.refreshAd();

                        c.compressTask = com.bumptech.glide.DialogUtils.showProgress(c.activity, c.getString(R.string.compressing));
                        c.startZipService();
                    }

                }
            }
        }


    }

    @Override
    public final void onSelectionEnded() {
        FileListActivity c = activity;

        c.invalidateMenu();
        c.bottomTool.setVisibility(View.GONE);
        c.setTitle(c.getString(R.string.app_name));
    }
}
