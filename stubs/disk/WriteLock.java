// Stand-in for Glide's DiskCacheWriteLocker.WriteLock: only the members this app's code uses.
package disk;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class WriteLock {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
