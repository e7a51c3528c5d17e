/*
 * Keeps the single text view of one path segment row, which PathListAdapter sets on each bind.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import henry.zip.file.extractor.R;

public final class PathHolder extends RecyclerView.ViewHolder {
    public final TextView pathText;

    public PathHolder(View view) {
        super(view);
        this.pathText = view.findViewById(R.id.path_list_text);
    }
}
