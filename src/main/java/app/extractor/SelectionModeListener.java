package app.extractor;

/**
 * Told when a list leaves selection mode.
 */
public interface SelectionModeListener {
    void onSelectionEnded();
}
