package app.tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import henry.zip.file.extractor.FileListActivity;

/**
 * Adds the name of every entry of the open zip stream to list, in stream order; folder names end
 * in "/". The stream is read to its end and closed. A read error keeps the names read so far.
 */
public final class EntryListTask implements Runnable {
    public final int kind;
    public final FileListActivity activity;
    public final ZipInputStream zipStream;
    public final ArrayList list;

    public EntryListTask(FileListActivity activity, int kind, ZipInputStream zipStream, ArrayList list) {
        this.kind = kind;
        this.activity = activity;
        this.zipStream = zipStream;
        this.list = list;
    }

    @Override
    public final void run() {
        try {
            ZipEntry entry;
            while ((entry = this.zipStream.getNextEntry()) != null) {
                this.list.add(entry.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                this.zipStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
