// Stand-in for Glide's pool of SHA-256 digests: only the members this app's code uses.
package keys;

import factory.ObjectFactory;

public final class DigestPool {
    public final ObjectFactory factory;

    public DigestPool(ObjectFactory factory) {
        this.factory = factory;
    }
}
