/*
 * Shows an array of path segments as a row of items, each view tagged with the full path up to
 * that segment. The array starts empty and is replaced through the public paths field.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import henry.zip.file.extractor.R;

import java.io.File;

public final class PathListAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public String[] paths;

    public PathListAdapter(Activity activity) {
        this.activity = activity;
        this.paths = new String[0];
    }

    @Override
    public int getItemCount() {
        return this.paths == null ? 0 : this.paths.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PathHolder pathHolder = (PathHolder) holder;
        String title = this.paths[position];
        // Tag the item with the full path up to and including this segment
        String result = "";
        // The tag is rebuilt from the first segment on each bind: for {"storage", "emulated", "0"}
        // at position 1 it is "storage/emulated/", with "/" as the Android separator and no
        // leading separator.
        for (int i = 0; i < position + 1; i++)
            result = result + this.paths[i] + File.separator;
        pathHolder.itemView.setTag(result);
        // Every segment but the last gets a trailing " /" so the row reads as a path.
        if (position == this.paths.length - 1)
            pathHolder.pathText.setText(title);
        else
            pathHolder.pathText.setText(title + " /");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.path_list_item, parent, false);
        view.setOnClickListener(null);
        return new PathHolder(view);
    }
}
