package state;

/**
 * App-wide flags, created lazily by the first screen that needs them.
 */
public final class AppState {
    public static AppState instance;

    // FileListActivity asks AppUpdater for a newer version only while this is set.
    public boolean updateCheckEnabled = true;
}
