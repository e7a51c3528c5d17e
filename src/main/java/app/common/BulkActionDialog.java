package app.common;

import java.util.ArrayList;
import java.util.List;

import app.images.StrategyHolder;
import app.model.ArchiveEntry;
import henry.zip.file.extractor.ArchiveActivity;

import state.PathPrompt;

/**
 * Prepares the extraction of the selected archives: a password prompt for each encrypted one,
 * then completion.openArchive(), which starts the job. Without encrypted archives the job starts
 * at once.
 */
public final class BulkActionDialog {
    public final ArchiveActivity activity;
    public final List selected;
    public final StrategyHolder completion;
    public final ArrayList<ArchiveEntry> encrypted = new ArrayList<>();

    public BulkActionDialog(ArchiveActivity activity, List selected, StrategyHolder completion) {
        this.activity = activity;
        this.selected = selected;
        this.completion = completion;
        for (Object item : selected) {
            ArchiveEntry entry = (ArchiveEntry) item;
            if (com.bumptech.glide.DialogUtils.isEncrypted(entry.path)) {
                this.encrypted.add(entry);
            }
        }
        if (this.encrypted.isEmpty()) {
            completion.openArchive();
        } else {
            new PathPrompt(activity, this.encrypted, completion).showNext();
        }
    }
}
