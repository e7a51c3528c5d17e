// Stand-in for Glide's LifecycleListener: only the members this app's code uses.
package app.lifecycle;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
