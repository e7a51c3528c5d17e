/*
 * Holds the label and icon of one volume row. At creation it attaches a HideViewClickListener
 * given this holder, kind 1, the owning adapter and the row view, so the tap handler is set once
 * per holder rather than on every bind.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import henry.zip.file.extractor.R;

import app.dialogs.HideViewClickListener;

public final class StorageVolumeHolder extends RecyclerView.ViewHolder {
    public final StorageVolumeAdapter adapter;
    public final TextView label;
    public final ImageView iconView;

    public StorageVolumeHolder(StorageVolumeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.label = view.findViewById(R.id.textView2);
        this.iconView = view.findViewById(R.id.imageView2);
        this.itemView.setOnClickListener(new HideViewClickListener(this, 1, adapter, view));
    }
}
