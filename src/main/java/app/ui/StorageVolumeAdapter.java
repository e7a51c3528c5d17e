/*
 * Lists storage volumes with a fixed label and icon per position: position 0 is internal storage
 * and position 1 is the SD card. This adapter reads only the list's size and never its elements,
 * so the volumes must be ordered to match those positions. Row taps are wired in
 * StorageVolumeHolder.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import henry.zip.file.extractor.R;

import java.util.List;

public final class StorageVolumeAdapter extends RecyclerView.Adapter {
    public final List volumes;
    public final Context context;

    public StorageVolumeAdapter(List volumes, Context context) {
        this.volumes = volumes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return this.volumes == null ? 0 : this.volumes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StorageVolumeHolder storageVolumeHolder = (StorageVolumeHolder) holder;
        // Only positions 0 and 1 are bound; any further position gets neither label nor icon here.
        if (position == 0) {
            if (Build.VERSION.SDK_INT >= 30)
                storageVolumeHolder.label.setText(R.string.internal_storage);
            else
                storageVolumeHolder.label.setText(R.string.internal_storage);
            Drawable drawable = this.context.getDrawable(R.drawable.ic_baseline_phone_android_24);
            storageVolumeHolder.iconView.setImageDrawable(drawable);
        } else if (position == 1) {
            if (Build.VERSION.SDK_INT >= 30)
                storageVolumeHolder.label.setText(R.string.sd_card);
            else
                storageVolumeHolder.label.setText(R.string.sd_card);
            Drawable drawable = this.context.getDrawable(R.drawable.ic_baseline_sd_card_24);
            storageVolumeHolder.iconView.setImageDrawable(drawable);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storage_volume_list, parent, false);
        return new StorageVolumeHolder(this, view);
    }
}
