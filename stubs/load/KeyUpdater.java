// Stand-in for Glide's Option.CacheKeyUpdater: only the members this app's code uses.
package load;

import java.security.MessageDigest;

public interface KeyUpdater {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
