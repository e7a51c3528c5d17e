// Stand-in for Glide's BitmapPool key pool: only the members this app's code uses.
package pool;

import java.util.ArrayDeque;

public final class KeyPool {
    private final ArrayDeque<SizeKey> keys = new ArrayDeque<>();

    /** kind is the calling class's role selector; this pool only hands out size keys. */
    public KeyPool(int kind) {
    }

    /** A pooled key, or a new one when the pool is empty. */
    public Object get() {
        SizeKey key = keys.poll();
        return key != null ? key : new SizeKey(this);
    }

    /** Keeps at most 20 idle keys. */
    void offer(SizeKey key) {
        if (keys.size() < 20) {
            keys.offer(key);
        }
    }
}
