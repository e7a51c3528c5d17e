package app.files;

import henry.zip.file.extractor.FileListActivity;

/**
 * Carries the FileListActivity a folder listing is published to.
 */
public final class ListHolder {
    public final Object activity;

    public ListHolder(FileListActivity activity) {
        this.activity = activity;
    }
}
