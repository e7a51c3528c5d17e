// Stand-in for Glide's Request: only the members this app's code uses.
package app.request;

public interface Request {
    void begin();

    void clear();

    boolean isRunning();

    boolean isComplete();

    boolean isFailed();
}
