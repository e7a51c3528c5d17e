/*
 * Wraps any non-null object as a cache key. Equality and hash come from that object, and digest
 * bytes come from its string form.
 */
package app.cache.key;

import com.bumptech.glide.EntryHelpers;

import app.cache.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        EntryHelpers.checkNotNull(object);
        this.object = object;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Digest input is the wrapped object's toString encoded with the Key's CHARSET, so the
        // string form must tell distinct keys apart.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ObjectKey) {
            ObjectKey objectKey = (ObjectKey) other;
            // Keys match whenever their wrapped objects are equal, whatever the wrapper instance.
            return object.equals(objectKey.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
