package tasks;

import app.callbacks.FileListLoader;
import app.extractor.PermissionResultCallback;
import app.files.ListHolder;

import henry.zip.file.extractor.FileListActivity;

/**
 * FileListActivity.loadFiles hands this to the storage access request. Once access is granted it
 * lists path on the activity's executor; FileListLoader then publishes the entries on the main
 * thread. Without access nothing is listed.
 */
public final class FileListTask implements PermissionResultCallback {
    public final int kind;
    public final FileListActivity activity;
    public final String path;
    public final String query;

    public FileListTask(FileListActivity activity, String path, String query, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.path = path;
        this.query = query;
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        if (granted) {
            this.activity.executor.execute(new FileListLoader(new ListHolder(this.activity), this.path, this.query, 0));
        }
    }
}
