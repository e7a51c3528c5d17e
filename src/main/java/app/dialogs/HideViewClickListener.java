package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageVolume;
import android.view.View;

import java.io.File;

import app.ui.StorageVolumeAdapter;
import app.ui.StorageVolumeHolder;

import henry.zip.file.extractor.FileListActivity;

/**
 * Tap on a storage volume row: opens FileListActivity at that volume's root. Volumes other than
 * the primary one are opened with "from_sd_card", which hides the delete action.
 */
public final class HideViewClickListener implements View.OnClickListener {
    public final int kind;
    public final StorageVolumeHolder holder;
    public final StorageVolumeAdapter adapter;
    public final View view;

    public HideViewClickListener(StorageVolumeHolder holder, int kind, StorageVolumeAdapter adapter, View view) {
        this.kind = kind;
        this.holder = holder;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        StorageVolume volume = (StorageVolume) this.adapter.volumes.get(this.holder.getAdapterPosition());
        // StorageVolume.getDirectory exists from API 30. Before it, the primary external storage
        // folder is used. A volume that is not mounted has no directory, and FileListActivity then
        // starts at external storage.
        String path;
        if (Build.VERSION.SDK_INT >= 30) {
            File directory = volume.getDirectory();
            path = directory == null ? null : directory.getPath();
        } else {
            path = Environment.getExternalStorageDirectory().getPath();
        }
        Context context = this.adapter.context;
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("from_sd_card", !volume.isPrimary());
        context.startActivity(intent);
    }
}
