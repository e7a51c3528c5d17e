// Stand-in for Glide's GlideExecutor.UncaughtThrowableStrategy: only the members this app's code uses.
package app.errors;

public final class ThrowableStrategy {
    /** 14 ignore, 15 log, anything else rethrow. */
    public int mode;
}
