package app.images;

import java.io.File;

import app.callbacks.DeleteConfirmListener;
import app.model.ArchiveEntry;

import henry.zip.file.extractor.FileListActivity;

/**
 * Deletes the files and folders selected in FileListActivity, folders with everything in them.
 * DeleteConfirmListener's completion (TaggedCallback 29) then reloads the list.
 */
public final class DeleteRunnable implements Runnable {
    public final int kind;
    public final DeleteConfirmListener owner;

    public DeleteRunnable(DeleteConfirmListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (Object item : FileListActivity.selection.getSelected()) {
            delete(new File(((ArchiveEntry) item).path));
        }
    }

    /**
     * Children go first, since File.delete only removes empty folders.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
