// Stand-in for Glide's pooled MessageDigest holder: only the members this app's code uses.
package keys;

import java.security.MessageDigest;

public final class DigestWrapper {
    public final MessageDigest digest;

    public DigestWrapper(MessageDigest digest) {
        this.digest = digest;
    }
}
