// Stand-in for Glide's Target lifecycle callbacks: only the members this app's code uses.
package app.observer;

public interface LifecycleObserver {
    void onStart();

    void onStop();

    void onDestroy();
}
