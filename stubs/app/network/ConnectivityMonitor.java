// Stand-in for Glide's connectivity monitor: only the members this app's code uses.
package app.network;

import app.lifecycle.ConnectivityChangeListener;
import app.supply.StrategyWrapper;

public final class ConnectivityMonitor {
    public final StrategyWrapper connectivityManager;
    public final ConnectivityChangeListener listener;

    public ConnectivityMonitor(StrategyWrapper connectivityManager, ConnectivityChangeListener listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
    }
}
