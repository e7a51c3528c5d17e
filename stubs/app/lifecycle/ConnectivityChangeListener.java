// Stand-in for Glide's RequestManagerConnectivityListener: only the members this app's code uses.
package app.lifecycle;

public final class ConnectivityChangeListener {
    public final RequestTracker tracker;

    public ConnectivityChangeListener(RequestTracker tracker) {
        this.tracker = tracker;
    }
}
