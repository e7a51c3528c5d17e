package app.state;

/**
 * Counters kept for the whole process. ArchiveActivity's back handler cycles step from 0 to 6 to
 * space out its interstitial ads.
 */
public final class StateHolder {
    private static StateHolder instance;

    public int step;
    public int counter;

    public static synchronized StateHolder getInstance() {
        if (instance == null) {
            instance = new StateHolder();
        }
        return instance;
    }
}
