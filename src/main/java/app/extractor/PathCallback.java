package app.extractor;

/**
 * Receives the chosen path as a string.
 */
public interface PathCallback {
    void onPathSelected(String path);
}
