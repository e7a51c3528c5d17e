/*
 * One handler object serves several ArchiveActivity callbacks: the document-picker result, service
 * progress and completion intents, sort option choice, and selection mode changes. The int type
 * chosen at construction matters only in onServiceResult, where 5 means a completion and any other
 * value means a progress update. Progress and completion share the activity's zipTask. Progress
 * creates it on the first call and reuses it after that, and completion dismisses it. Selection
 * callbacks swap the open-file and extract buttons and retitle the activity from the static
 * extraction state.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import henry.zip.file.extractor.ArchiveActivity;
import henry.zip.file.extractor.R;
import henry.zip.file.extractor.service.BatchZipExtractionService;

import java.util.ArrayList;

import app.extractor.OptionCallback;
import app.extractor.ResultCallback;
import app.extractor.SelectionListener;
import app.extractor.SelectionModeListener;
import app.extractor.ServiceCallback;

public final class ArchiveResultHandler implements OptionCallback, ActivityResultCallback, SelectionModeListener, SelectionListener, ResultCallback, ServiceCallback {
    public final int type;
    public final ArchiveActivity activity;
    public ArchiveResultHandler(ArchiveActivity activity,int type) {
        this.type=type;
        this.activity=activity;
    }

    @Override
    public final void onServiceResult(Intent intent) {
        int t = type;
        ArchiveActivity a = activity;

        switch (t){
            case 5 -> {
                if (intent != null) {
                    // A destroyed activity can no longer show dialogs, so the result is dropped
                    // before anything is touched.
                    if (a.activity.isDestroyed()){
                        return;
                    }
                    if (a.zipTask!=null){
                        a.zipTask.dismissDialog();
                    }
                    // Missing extras read as -1, so an intent without a status only dismisses the
                    // progress dialog.
                    int status = intent.getIntExtra("status", -1);
                    int outputLocation = intent.getIntExtra("output_location", -1);
                    int operationType = intent.getIntExtra("operation_type", -1);

                    if (status != -1) {

                        // A finished message appears only for output location 3 with status 0.
                        // Operation type 0 shows the compress message and any other type shows the
                        // extract message. The service's static outputLocation is reset to -1
                        // first.
                        if (outputLocation == 3) {

                            if (status == 0) {
                                BatchZipExtractionService.outputLocation=-1;
                                if (operationType == 0) {
                                    com.bumptech.glide.FileHelpers.showCompressFinished(a.activity,false);
                                } else {
                                    com.bumptech.glide.FileHelpers.showExtractFinished(a.activity,false);
                                }

                            }
                        }

                    }

                }
            }
            default ->{
                if (intent!=null){

                    String stringExtra = intent.getStringExtra("batch_operation_progress");
                    // The first progress update creates the dialog with its text. Later updates
                    // write the text into the secondary view when the task has a primary, then
                    // call show on the primary dialog again.
                    if (a.zipTask==null){
                        a.zipTask = com.bumptech.glide.DialogUtils.showProgress(a.context, stringExtra);
                    }else {
                        if (a.zipTask.primary!=null) {
                            TextView progressText = (TextView) a.zipTask.secondary;
                            if (progressText!=null){
                                progressText.setText(stringExtra);
                            }
                        }

                        Dialog dialog = (Dialog) a.zipTask.primary;
                        if (dialog!=null){

                            dialog.show();

                        }

                    }

                }
            }

        }
    }

    @Override
    public final void onSelectionEnded() {
        ArchiveActivity a = activity;
        a.invalidateMenu();
        a.setTitle(a.getString(R.string.archive_activity_titile));
        a.openFileButton.setVisibility(View.VISIBLE);
        a.extractButton.setVisibility(View.GONE);
    }
    @Override
    public final void onSelectionCountChanged() {
        ArchiveActivity a = activity;
        // A count of zero still clears the selection and sets the app name as the title instead of
        // showing "0".
        if (ArchiveActivity.extractionState.getCount() > 0) {

            a.setTitle(String.valueOf(ArchiveActivity.extractionState.getCount()));

        } else {
            ArchiveActivity.extractionState.clearSelection();
            a.setTitle(a.getString(R.string.app_name));

        }
    }
    @Override
    public final void onSelectionStarted() {
        ArchiveActivity a = activity;
        a.invalidateMenu();
        a.openFileButton.setVisibility(View.GONE);
        a.extractButton.setVisibility(View.VISIBLE);
    }
    @Override
    public final void onOptionSelected(int option, String args) {
        ArchiveActivity a = activity;

        // Options 0, 1 and 2 each store that sort mode and reload the list. Any other option is
        // ignored.
        if (option == 0) {
            a.selectedMode = 0;
            a.loadFiles();
        }
        if (option == 2) {
            a.selectedMode = 2;
            a.loadFiles();
        }
        if (option == 1) {
            a.selectedMode = 1;
            a.loadFiles();
        }
    }

    @Override
    public final void onActivityResult(Object result) {
        // Picks up every chosen Uri: a multi-select result arrives as ClipData, a single pick as
        // the intent's data Uri.
        ArrayList<Uri> uris = new ArrayList<>();

        // If the result carries no data intent, getData() returns null. The NullPointerException
        // is caught and logged, and collectSupportedFiles is not called.
        try {

            if (((ActivityResult) result).getData().getClipData() != null) {
                int count = ((ActivityResult)result).getData().getClipData().getItemCount();

                for (int i = 0; i < count; i++) {
                    Uri uri =  ((ActivityResult)result).getData().getClipData().getItemAt(i).getUri();
                    uris.add(uri);

                }
            } else if (((ActivityResult) result).getData().getData() != null) {
                Uri uri =((ActivityResult)result).getData().getData();
                uris.add(uri);
            }
            // Called with an empty list when the data intent has neither ClipData nor a data Uri.
            activity.collectSupportedFiles(uris);

        } catch (NullPointerException e) {
            Log.e("eeee", "null pointer error main");
        }


    }
}
