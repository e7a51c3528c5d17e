/*
 * Caches the views of one archive list row so binding and click code reach them without repeated
 * lookups. The row's selection mark is looked up from the "selected" id and kept as iconView,
 * which VisibilityCallback shows and hides.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import henry.zip.file.extractor.R;

public final class ArchiveItemHolder extends RecyclerView.ViewHolder {
    public final TextView nameText, dateText, subCountText;
    public final ImageView iconView;
    public final RelativeLayout parentLayout;

    public ArchiveItemHolder(View view) {
        super(view);
        this.nameText = view.findViewById(R.id.item_name);
        this.dateText = view.findViewById(R.id.date);
        this.subCountText = view.findViewById(R.id.sub_count);
        this.iconView = view.findViewById(R.id.selected);
        this.parentLayout = view.findViewById(R.id.parent_layout);
    }
}
