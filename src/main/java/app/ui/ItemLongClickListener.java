/*
 * Handles a long press on a list row. Kind 0 uses ArchiveActivity.extractionState and archive
 * holders, and any other kind uses FileListActivity.selection and storage holders. Both branches
 * point the selection state at this adapter, switch selection mode on, notify the listener and
 * then select the pressed entry.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import henry.zip.file.extractor.ArchiveActivity;
import henry.zip.file.extractor.FileListActivity;

import app.extractor.SelectionListener;
import app.extractor.SelectionManager;

import app.model.ArchiveEntry;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final ArchiveEntry item;

    public ItemLongClickListener(RecyclerView.Adapter adapter, ArchiveEntry item, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                ArchiveListAdapter archiveListAdapter = (ArchiveListAdapter) adapter;
                ArchiveItemHolder archiveItemHolder = (ArchiveItemHolder) holder;
                // A long press always enters selection mode and selects the item
                SelectionManager selection = ArchiveActivity.extractionState;
                // Unlike a tap, there is no check of active here, so a long press while already
                // selecting calls onSelectionStarted again.
                selection.adapter = archiveListAdapter;
                selection.active = true;
                SelectionListener listener = selection.listener;
                if (listener != null) {
                    listener.onSelectionStarted();
                }
                // The kind 3 callback only shows the mark; the item is always selected here.
                ArchiveActivity.extractionState.setSelected(item.path, item, true, new VisibilityCallback(archiveItemHolder, 3));
                // Returning true consumes the long press, so the row's click listener does not
                // also fire for it.
                return true;
            }
            default: {
                StorageListAdapter storageListAdapter = (StorageListAdapter) adapter;
                StorageItemHolder storageItemHolder = (StorageItemHolder) holder;
                SelectionManager selection = FileListActivity.selection;
                selection.adapter = storageListAdapter;
                selection.active = true;
                SelectionListener listener = selection.listener;
                if (listener != null) {
                    listener.onSelectionStarted();
                }
                // The kind 2 storage callback only shows the mark and never hides it.
                FileListActivity.selection.setSelected(item.path, item, true, new ItemVisibilityCallback(storageItemHolder, 2));
                return true;
            }
        }
    }
}
