/*
 * Handles a tap on a list row, branching on kind. Kind 0 treats the row as an archive entry under
 * ArchiveActivity.extractionState, and any other kind treats it as a storage entry under
 * FileListActivity.selection. A tap either changes the selection, passing a visibility callback
 * built for the tapped holder, or, for a storage row outside selection mode, opens the entry. The
 * adapter, holder and entry are captured at bind time, so the casts below hold only when kind
 * matches the adapter that built the listener.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.FileActions;

import henry.zip.file.extractor.ArchiveActivity;
import henry.zip.file.extractor.FileListActivity;

import app.callbacks.FileActionCallback;
import app.callbacks.FileListCallbacks;

import app.extractor.SelectionListener;
import app.extractor.SelectionManager;

import app.model.ArchiveEntry;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final ArchiveEntry item;

    public ItemClickListener(RecyclerView.Adapter adapter, ArchiveEntry item, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                ArchiveListAdapter archiveListAdapter = (ArchiveListAdapter) adapter;
                ArchiveItemHolder archiveItemHolder = (ArchiveItemHolder) holder;
                SelectionManager selection = ArchiveActivity.extractionState;
                if (!selection.active) {
                    // First tap outside selection mode starts it with this item selected
                    selection.adapter = archiveListAdapter;
                    selection.active = true;
                    SelectionListener listener = selection.listener;
                    if (listener != null) {
                        // The selection listener may be null, in which case only the state fields
                        // change; when set, it is told before the item is selected.
                        listener.onSelectionStarted();
                    }
                    // The kind 1 callback only ever shows the mark, since this call always
                    // selects.
                    ArchiveActivity.extractionState.setSelected(item.path, item, true, new VisibilityCallback(archiveItemHolder, 1));
                } else {
                    // In selection mode a tap toggles the item
                    boolean selected = !selection.isSelected(item.path);
                    // The kind 2 callback both shows and hides the mark, matching a toggle that
                    // can go either way.
                    ArchiveActivity.extractionState.setSelected(item.path, item, selected, new VisibilityCallback(archiveItemHolder, 2));
                }
                break;
            }
            default: {
                StorageListAdapter storageListAdapter = (StorageListAdapter) adapter;
                StorageItemHolder storageItemHolder = (StorageItemHolder) holder;
                SelectionManager selection = FileListActivity.selection;
                // Storage rows toggle only when selection mode is already on; outside it, a tap
                // opens the entry instead.
                if (selection.active) {
                    boolean selected = !selection.isSelected(item.path);
                    FileListActivity.selection.setSelected(item.path, item, selected, new ItemVisibilityCallback(storageItemHolder, 1));
                } else {
                    FileListCallbacks callbacks = storageListAdapter.callback;
                    // Nothing happens when no callbacks object was given or the entry is null.
                    if (callbacks != null && item != null) {
                        FileListActivity activity = callbacks.activity;
                        // Directories are entered, files are handed to the file actions
                        if (item.isDirectory) {
                            // The directory test runs first, so an entry flagged as both directory
                            // and archive is loaded as a folder, with the activity's current
                            // search query passed along.
                            activity.loadFiles(item.path, activity.searchQuery);
                        } else if (item.isArchive) {
                            // Archives and other files go to the same openFile call, differing
                            // only in the boolean flag and in the FileActionCallback kind: 0 for
                            // archives and 1 otherwise.
                            FileActions.openFile(activity.context, item.name, true, activity.fromSdCard, new FileActionCallback(callbacks, item, 0));
                        } else {
                            FileActions.openFile(activity.context, item.name, false, activity.fromSdCard, new FileActionCallback(callbacks, item, 1));
                        }
                    }
                }
                break;
            }
        }
    }
}
