/*
 * Fills and shows a list dialog once a background task reports that it is ready. On a live
 * activity, it attaches a vertical LinearLayoutManager and a DialogFileAdapter over files to the
 * given RecyclerView and dismisses the extractTask progress holder. It then puts dialogView on the
 * builder and shows a cancelable dialog.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.extractor.ArchiveTask;
import app.images.StrategyHolder;
import app.ui.DialogFileAdapter;

import henry.zip.file.extractor.FileListActivity;

import java.util.ArrayList;
import java.util.List;

public final class ShowListDialogCallback implements ArchiveTask {

    public final FileListActivity activity;
    public final List files;
    public final RecyclerView recyclerView;
    public final AlertDialog.Builder builder;
    public final View dialogView;

    public ShowListDialogCallback(FileListActivity activity, ArrayList files, RecyclerView recyclerView, AlertDialog.Builder builder, View dialogView) {

        this.activity = activity;
        this.files = files;
        this.recyclerView = recyclerView;
        this.builder = builder;
        this.dialogView = dialogView;
    }

    @Override
    public final void onReady() {
        FileListActivity activity = this.activity;
        Context context = activity.activity;

        // On a destroyed activity no dialog is created, and the progress holder is left as it is.
        if (activity.isDestroyed()) return;


        List files = this.files;
        // With null files the dialog still opens, with an empty RecyclerView and the progress
        // holder not dismissed.
        if (files != null) {

            // RecyclerView lays out no items until a layout manager is set, so this must come
            // before the adapter is used.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            RecyclerView recyclerView = this.recyclerView;
            recyclerView.setLayoutManager(layoutManager);

            DialogFileAdapter adapter = new DialogFileAdapter(files, activity);
            recyclerView.setAdapter(adapter);

            StrategyHolder progressHolder = activity.extractTask;
            if (progressHolder != null) progressHolder.dismissDialog();

        }

        AlertDialog.Builder builder = this.builder;

        // The view and cancelable flag are set before create, since create builds the dialog from
        // the builder's current state.
        builder.setView(this.dialogView);
        builder.setCancelable(true);
        builder.create().show();

    }
}
