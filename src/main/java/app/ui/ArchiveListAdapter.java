/*
 * Binds a list of ArchiveEntry objects to archive rows, showing each entry's name, its formatted
 * size and, when its file exists, its modification time. Each bind registers the row with the
 * shared ArchiveActivity.extractionState so the selection mark tracks the entry's path. It also
 * attaches fresh click and long-click listeners of kind 0, which route input back into that same
 * selection state.
 */
package app.ui;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import henry.zip.file.extractor.ArchiveActivity;
import henry.zip.file.extractor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.ArchiveEntry;

public final class ArchiveListAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Raw list holding ArchiveEntry objects; it may be null, in which case the row count is zero.
     */
    public List items;

    public ArchiveListAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArchiveItemHolder archiveItemHolder = (ArchiveItemHolder) holder;
        // No row content is set for positions at or past the list size.
        if (position < items.size()) {
            ArchiveEntry item = (ArchiveEntry) items.get(position);
            File itemFile = new File(item.path);
            // The date is only written when the file exists on disk. Otherwise the date view is
            // cleared, so a recycled row shows no earlier item's date.
            if (itemFile.exists()) {
                archiveItemHolder.dateText.setText(new SimpleDateFormat("dd/MM/yy  h:mm a", Locale.getDefault()).format(itemFile.lastModified()));
            } else {
                archiveItemHolder.dateText.setText("");
            }
            archiveItemHolder.nameText.setText(item.name);
            // Formatter renders the byte count in locale units, so 1536 bytes comes out as roughly
            // 1.5 kB.
            String readableBytes = Formatter.formatFileSize(activity, item.size);
            archiveItemHolder.subCountText.setText(readableBytes);
            // The shared selection state keeps the most recently binding adapter, and
            // bindVisibility then sets the mark through a kind 0 callback, which both shows and
            // hides it.
            ArchiveActivity.extractionState.adapter = this;
            ArchiveActivity.extractionState.bindVisibility(item.path, new VisibilityCallback(archiveItemHolder, 0));
            // Listeners are rebuilt on every bind so they capture the entry now shown in this
            // recycled holder; kind 0 selects their archive-list branch.
            archiveItemHolder.parentLayout.setOnClickListener(new ItemClickListener(this, item, archiveItemHolder, 0));
            archiveItemHolder.parentLayout.setOnLongClickListener(new ItemLongClickListener(this, item, archiveItemHolder, 0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.archive_list_item, parent, false);
        return new ArchiveItemHolder(view);
    }
}
