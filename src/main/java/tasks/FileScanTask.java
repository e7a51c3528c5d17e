package tasks;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.common.FileComparator;
import app.images.ArchiveFileScanner;

import henry.zip.file.extractor.ArchiveActivity;

/**
 * Fills scanner.rules with the paths of every archive under external storage, sorted by sortType:
 * 1 by date (newest first), 2 by name, 3 by size (largest first). Any other value keeps the scan
 * order.
 */
public final class FileScanTask implements Runnable {
    public final ArchiveFileScanner scanner;
    public final ArchiveActivity activity;
    public final int sortType;

    public FileScanTask(ArchiveFileScanner scanner, ArchiveActivity activity, int sortType) {
        this.scanner = scanner;
        this.activity = activity;
        this.sortType = sortType;
    }

    @Override
    public final void run() {
        ArrayList<String> paths = ArchiveFileScanner.findArchiveFiles(Environment.getExternalStorageDirectory());
        FileComparator comparator = null;
        if (this.sortType == 1) {
            comparator = new FileComparator(1, 0);
        }
        if (this.sortType == 2) {
            comparator = new FileComparator(0, 0);
        }
        if (this.sortType == 3) {
            comparator = new FileComparator(2, 0);
        }
        if (comparator != null) {
            final FileComparator byFile = comparator;
            Collections.sort(paths, (a, b) -> byFile.compare(new File(a), new File(b)));
        }
        this.scanner.rules = paths;
    }
}
