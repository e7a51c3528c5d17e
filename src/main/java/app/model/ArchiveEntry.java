package app.model;

import java.io.File;

/**
 * One file or folder of a listing. com.bumptech.glide.EntryHelpers.entryFor builds it from a path.
 */
public final class ArchiveEntry {

    /**
     * The kind of entry, which picks the list icon.
     */
    public enum Type {
        EMPTY_FOLDER,
        FOLDER,
        ARCHIVE,
        FILE
    }

    public String name;
    public String path;
    public File file;
    public long size;
    // Number of entries in a folder.
    public int count;
    public boolean isDirectory;
    public boolean isArchive;
    public boolean isZip;
    // Modified within the last day.
    public boolean isNew;
    public boolean selected;
    public Type type;

    public ArchiveEntry(String name, String path) {
        this.name = name;
        this.path = path;
        this.file = new File(path);
    }
}
