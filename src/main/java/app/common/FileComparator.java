package app.common;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by sortBy: 0 by name (A to Z, ignoring case), 1 by date (newest first), 2 by size
 * (largest first). Any other value keeps every pair equal.
 */
public final class FileComparator implements Comparator<File> {
    public final int sortBy;
    // Callers pass 0; it is not read.
    public final int second;

    public FileComparator(int sortBy, int second) {
        this.sortBy = sortBy;
        this.second = second;
    }

    @Override
    public final int compare(File a, File b) {
        switch (this.sortBy) {
            case 0:
                return a.getName().compareToIgnoreCase(b.getName());
            case 1:
                return Long.compare(b.lastModified(), a.lastModified());
            case 2:
                return Long.compare(b.length(), a.length());
            default:
                return 0;
        }
    }
}
