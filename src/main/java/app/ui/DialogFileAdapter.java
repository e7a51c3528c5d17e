/*
 * Shows a list of path strings in a dialog, one row per path plus one blank row at the end. Each
 * row gets a label and an icon. The label is normally just the last path segment. On API 30 and
 * later the icon comes from a MIME type guessed from the name, with getFileIconRes as the
 * extension-based fallback.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.FileTypeUtils;

import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.R;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

public final class DialogFileAdapter extends RecyclerView.Adapter {
    public final List items;
    public final Context context;

    public DialogFileAdapter(List items, FileListActivity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count includes one trailing row beyond the list, which onBindViewHolder binds with
        // no label and no icon.
        return this.items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DialogItemHolder dialogItemHolder = (DialogItemHolder) holder;
        if (position < this.items.size()) {
            File f = new File((String) items.get(position));
            // Position 0 and any path ending in "/" keep their full text as the label; only the
            // other entries are cut down to their final segment.
            if (position != 0 && !((String) items.get(position)).endsWith("/")) {
                try {
                    String path = (String) items.get(position);
                    String name = null;
                    if (path != null) {
                        // Reject paths carrying a NUL character before taking the last segment
                        int length = path.length();
                        for (int i = 0; i < length; i++) {
                            if (path.charAt(i) == '\0') {
                                throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
                            }
                        }
                        // The cut falls after whichever separator, forward slash or backslash,
                        // comes last: for "a/b\c.txt" that is max(1, 3) + 1 = 4, giving "c.txt". A
                        // path with neither separator stays whole because -1 + 1 = 0.
                        name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
                    }
                    dialogItemHolder.label.setText(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                dialogItemHolder.label.setText((String) items.get(position));
            Drawable drawable;
            // The MIME guess is consulted only on API 30 and up, and older devices go straight to
            // the extension lookup. On either path, a null guess or a type that is not image,
            // video or audio also falls back to it.
            if (Build.VERSION.SDK_INT >= 30) {
                String type = URLConnection.guessContentTypeFromName((String) items.get(position));
                if (type != null) {
                    if (type.startsWith("image"))
                        drawable = this.context.getDrawable(R.drawable.ic_file_list_img);
                    else if (type.startsWith("video"))
                        drawable = this.context.getDrawable(R.drawable.ic_file_list_video);
                    else if (type.startsWith("audio"))
                        drawable = this.context.getDrawable(R.drawable.ic_file_list_audio);
                    else
                        drawable = this.context.getDrawable(getFileIconRes(f.getName()));
                } else
                    drawable = this.context.getDrawable(getFileIconRes(f.getName()));
            } else
                drawable = this.context.getDrawable(getFileIconRes(f.getName()));
            dialogItemHolder.iconView.setImageDrawable(drawable);
        } else {
            dialogItemHolder.label.setText(null);
            dialogItemHolder.iconView.setImageDrawable(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list, parent, false);
        return new DialogItemHolder(view);
    }

    /**
     * Returns an icon for a file name by its extension, defaulting to the document icon when the
     * extension is null or matches no group. Each group test reassigns the result, so the last
     * matching test wins, and the archive group is checked last. The tests use contains, so any
     * extension holding a listed string matches.
     */
    public int getFileIconRes(String name) {
        String type = FileTypeUtils.getExtension(name);
        int res = R.drawable.ic_docs;
        if (type != null) {
            if (type.contains("apk"))
                res = R.drawable.ic_file_list_apk;
            if (type.contains("mp4") || type.contains("3gp") || type.contains("mkv") || type.contains("mov") || type.contains("flv") || type.contains("webm"))
                res = R.drawable.ic_file_list_video;
            if (type.contains("mp3") || type.contains("wav") || type.contains("opus"))
                res = R.drawable.ic_file_list_audio;
            if (type.contains("png") || type.contains("jpeg") || type.contains("webp") || type.contains("heic") || type.contains("jpg"))
                res = R.drawable.ic_file_list_img;
            if (type.contains("zip") || type.contains("tar") || type.contains("7z") || type.contains("rar") || type.contains("bz2") || type.contains("tbz2") || type.contains("xz"))
                res = R.drawable.ic_zipfolder;
        }
        return res;
    }
}
