package app.extractor;

/**
 * Told when the number of selected entries changes.
 */
public interface ResultCallback {
    void onSelectionCountChanged();
}
