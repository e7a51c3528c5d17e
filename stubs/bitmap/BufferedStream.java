// Stand-in for Glide's RecyclableBufferedInputStream: only the members this app's code uses.
package bitmap;

public final class BufferedStream {
    public byte[] buffer;
    public int markLimit;
}
