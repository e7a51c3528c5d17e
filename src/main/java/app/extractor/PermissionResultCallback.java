package app.extractor;

/**
 * Receives the outcome of a permission request: true when it was granted.
 */
public interface PermissionResultCallback {
    void onPermissionResult(boolean granted);
}
