/*
 * Holds the label and icon views of one dialog row, so DialogFileAdapter can set text and a
 * drawable on each bind.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import henry.zip.file.extractor.R;

public final class DialogItemHolder extends RecyclerView.ViewHolder {
    public final TextView label;
    public final ImageView iconView;
    public DialogItemHolder(View view) {
        super(view);
        this.label = view.findViewById(R.id.textView2);
        this.iconView = view.findViewById(R.id.imageView2);
    }
}
