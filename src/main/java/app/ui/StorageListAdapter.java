/*
 * Binds file browser ArchiveEntry objects to storage rows. A bind registers the row with the
 * shared FileListActivity.selection so its mark follows the entry's path, then fills in the date,
 * the name, and the size or item count. The icon is chosen in three steps: a MIME guess on API 30
 * and up, an extension lookup, then an override by entry type. Fresh click and long-click
 * listeners of kind 1 route taps to the storage branch, which opens entries through the callbacks
 * object given at construction.
 */
package app.ui;

import android.app.Activity;
import android.os.Build;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.EnumOrdinals;
import com.bumptech.glide.FileTypeUtils;

import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.R;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.callbacks.FileListCallbacks;

import app.model.ArchiveEntry;

public final class StorageListAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final FileListCallbacks callback;
    /**
     * Starts as an empty ArrayList but is public and may be swapped; a null list counts as zero
     * rows.
     */
    public List items;

    public StorageListAdapter(Activity activity, FileListCallbacks callbacks) {
        this.activity = activity;
        this.items = new ArrayList();
        this.callback = callbacks;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StorageItemHolder storageItemHolder = (StorageItemHolder) holder;
        if (position < items.size()) {
            // The entry is read at the holder's current adapter position rather than at the
            // position argument.
            ArchiveEntry item = (ArchiveEntry) items.get(storageItemHolder.getAdapterPosition());
            File itemFile = new File(item.path);
            // Points the shared selection state at this adapter, then lets bindVisibility show or
            // hide the mark through a kind 0 callback.
            FileListActivity.selection.adapter = this;
            FileListActivity.selection.bindVisibility(item.path, new ItemVisibilityCallback(storageItemHolder, 0));
            if (itemFile.exists()) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy  h:mm a", Locale.getDefault());
                Date lastModDate = new Date(itemFile.lastModified());
                storageItemHolder.dateText.setText(sdf.format(lastModDate));
            }
            int iconRes;
            if (Build.VERSION.SDK_INT >= 30) {
                String mime = URLConnection.guessContentTypeFromName(item.name);
                if (mime != null) {
                    if (mime.startsWith("image"))
                        iconRes = R.drawable.ic_file_list_img;
                    else if (mime.startsWith("video"))
                        iconRes = R.drawable.ic_file_list_video;
                    else if (mime.startsWith("audio"))
                        iconRes = R.drawable.ic_file_list_audio;
                    else
                        iconRes = getIconRes(item.name);
                } else {
                    iconRes = getIconRes(item.name);
                }
            } else {
                iconRes = getIconRes(item.name);
            }
            // Type ordinals 0, 1 and 2 replace whatever icon was chosen above with the two folder
            // drawables and the zip drawable. Any other ordinal keeps the MIME or extension icon.
            switch (EnumOrdinals.ordinal(item.type)) {
                case 0:
                    iconRes = R.drawable.empty_folder_accept;
                    break;
                case 1:
                    iconRes = R.drawable.filled_folder;
                    break;
                case 2:
                    iconRes = R.drawable.ic_file_list_zip;
                    break;
            }
            if (item.isNew)
                storageItemHolder.newIndicator.setVisibility(View.VISIBLE);
            else
                storageItemHolder.newIndicator.setVisibility(View.GONE);
            // Directories show their child count through the items string resource; other entries
            // show their size formatted by Formatter.
            if (item.isDirectory)
                storageItemHolder.subCountText.setText(this.activity.getString(R.string.items, item.count));
            else
                storageItemHolder.subCountText.setText(Formatter.formatFileSize(this.activity, item.size));
            storageItemHolder.nameText.setText(item.name);
            storageItemHolder.iconView.setImageResource(iconRes);
            storageItemHolder.parentLayout.setOnClickListener(new ItemClickListener(this, item, storageItemHolder, 1));
            storageItemHolder.parentLayout.setOnLongClickListener(new ItemLongClickListener(this, item, storageItemHolder, 1));
        } else {
            // Positions at or past the list size get a blank row with no tag, text or icon, and
            // the divider is hidden.
            storageItemHolder.itemView.setTag(null);
            storageItemHolder.nameText.setText(null);
            storageItemHolder.iconView.setImageDrawable(null);
            storageItemHolder.subCountText.setText(null);
            storageItemHolder.dateText.setText(null);
            storageItemHolder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storage_list_item, parent, false);
        return new StorageItemHolder(view);
    }

    /**
     * Picks an icon by extension, starting from the apk icon or the document default. Each later
     * test reassigns the result, so the image group wins over audio and video when several match.
     * This version has no archive group.
     */
    public int getIconRes(String name) {
        String type = FileTypeUtils.getExtension(name);
        int res = type.contains("apk") ? R.drawable.ic_file_list_apk : R.drawable.ic_docs;
        if (type.contains("mp4") || type.contains("3gp") || type.contains("mkv") || type.contains("mov") || type.contains("flv") || type.contains("webm"))
            res = R.drawable.ic_file_list_video;
        if (type.contains("mp3") || type.contains("wav") || type.contains("opus"))
            res = R.drawable.ic_file_list_audio;
        if (type.contains("png") || type.contains("jpeg") || type.contains("webp") || type.contains("heic") || type.contains("jpg"))
            res = R.drawable.ic_file_list_img;
        return res;
    }
}
