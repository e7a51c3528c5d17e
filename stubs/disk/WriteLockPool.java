// Stand-in for Glide's DiskCacheWriteLocker.WriteLockPool: only the members this app's code uses.
package disk;

import java.util.ArrayDeque;
import java.util.Queue;

public final class WriteLockPool {
    /** Idle locks kept for reuse. */
    public final Queue<WriteLock> pool = new ArrayDeque<>();

    /** kind is the calling class's role selector; this pool has one role only. */
    public WriteLockPool(int kind) {
    }
}
