package state;

import android.content.Context;

import java.util.List;

import app.images.StrategyHolder;
import app.model.ArchiveEntry;

/**
 * Asks for the password of each encrypted archive in turn. StrategyHolder.onPasswordEntered stores
 * each answer, advances index and calls showNext again, or completion.openArchive() after the
 * last one.
 */
public final class PathPrompt {
    public final Context context;
    // The encrypted archives, asked in this order.
    public final List entries;
    public final int count;
    public int index;
    // Starts the extraction once every password is in.
    public final StrategyHolder completion;

    public PathPrompt(Context context, List entries, StrategyHolder completion) {
        this.context = context;
        this.entries = entries;
        this.count = entries.size();
        this.completion = completion;
    }

    /**
     * Shows the password prompt for the entry at index. The holder keeps this prompt as secondary
     * and the entry as primary.
     */
    public final void showNext() {
        ArchiveEntry entry = (ArchiveEntry) this.entries.get(this.index);
        com.bumptech.glide.DialogUtils.showPasswordDialog(this.context, entry.name, new StrategyHolder(this, entry, 26));
    }
}
