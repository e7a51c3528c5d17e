package androidx.constraintlayout.helper.widget;

import henry.zip.file.extractor.FileListActivity;

/**
 * Kind 11: posted by FileListActivity.onResume; lists the current folder with the current search
 * query, which is also the first listing after onCreate.
 */
public final class ReloadRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ReloadRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        FileListActivity activity = (FileListActivity) this.target;
        activity.loadFiles(activity.rootPath, activity.searchQuery);
    }
}
