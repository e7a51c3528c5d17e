package app.extractor;

/**
 * Shows or hides a row's selection marker.
 */
public interface VisibilityListener {
    void setVisible(boolean visible);
}
