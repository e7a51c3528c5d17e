/*
 * Caches every view of one storage list row: the icon, name, size or item count, date, new-entry
 * marker, selection mark, divider and the clickable parent layout. StorageListAdapter fills them
 * on bind, and ItemVisibilityCallback toggles selectedIcon, which comes from the "selected" id.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import henry.zip.file.extractor.R;

public final class StorageItemHolder extends RecyclerView.ViewHolder {
    public final TextView nameText, subCountText, dateText, newIndicator;
    public final ImageView iconView, selectedIcon;
    public final RelativeLayout parentLayout;
    public final View divider;

    public StorageItemHolder(View view) {
        super(view);
        this.iconView = view.findViewById(R.id.file_icon);
        this.nameText = view.findViewById(R.id.item_name);
        this.subCountText = view.findViewById(R.id.sub_count);
        this.dateText = view.findViewById(R.id.date);
        this.newIndicator = view.findViewById(R.id.new_indicator);
        this.parentLayout = view.findViewById(R.id.parent_layout);
        this.selectedIcon = view.findViewById(R.id.selected);
        this.divider = view.findViewById(R.id.divider);
    }
}
