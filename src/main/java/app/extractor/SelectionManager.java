package app.extractor;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.model.ArchiveEntry;

/**
 * The multi-selection of a list, keyed by path so that it survives reloads of the list. The rows
 * set active and call listener themselves when selection mode starts.
 */
public final class SelectionManager {
    // Selection mode is on.
    public boolean active;
    // Told when selection mode starts.
    public SelectionListener listener;
    // Told after each change of a row's state.
    public ResultCallback onSelectionChange;
    // Told when the selection is cleared and selection mode ends.
    public SelectionModeListener onSelectionClear;
    // The adapter that last bound a row; redrawn when the selection is cleared.
    public RecyclerView.Adapter adapter;
    // Selected entries in the order they were selected.
    public final LinkedHashMap<String, ArchiveEntry> selected = new LinkedHashMap<>();

    public final int getCount() {
        return this.selected.size();
    }

    /**
     * The selected entries, in selection order, as a new list.
     */
    public final ArrayList getSelected() {
        return new ArrayList<>(this.selected.values());
    }

    public final boolean isSelected(String path) {
        return this.selected.containsKey(path);
    }

    /**
     * Adds or removes one entry, shows or hides its row marker through v, then reports the change.
     */
    public final void setSelected(String path, ArchiveEntry item, boolean selected, VisibilityListener v) {
        if (selected) {
            this.selected.put(path, item);
        } else {
            this.selected.remove(path);
        }
        v.setVisible(selected);
        if (this.onSelectionChange != null) {
            this.onSelectionChange.onSelectionCountChanged();
        }
    }

    /**
     * Called on every bind, so a recycled row shows the state of the entry it now holds.
     */
    public final void bindVisibility(String path, VisibilityListener v) {
        v.setVisible(this.selected.containsKey(path));
    }

    /**
     * Empties the selection, leaves selection mode, redraws the rows and reports the end.
     */
    public final void clearSelection() {
        this.selected.clear();
        this.active = false;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.onSelectionClear != null) {
            this.onSelectionClear.onSelectionEnded();
        }
    }
}
