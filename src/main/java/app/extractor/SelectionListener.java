package app.extractor;

/**
 * Told when a list enters selection mode.
 */
public interface SelectionListener {
    void onSelectionStarted();
}
