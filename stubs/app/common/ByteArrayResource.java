// Stand-in for Glide's BytesResource: only the members this app's code uses.
package app.common;

import resource.Element;

public final class ByteArrayResource implements Element {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public Object value() {
        return bytes;
    }

    /** Nothing to release: the array is left to the garbage collector. */
    @Override
    public void recycle() {
    }
}
