// Stand-in for Glide's executor thread-factory settings: only the members this app's code uses.
package app.executor;

import app.errors.ThrowableStrategy;

public final class ThreadFactoryOptions {
    public boolean detectNetwork;
    public ThrowableStrategy throwableStrategy;
}
