// Stand-in for Glide's ArrayPool: only the members this app's code uses.
package pool;

public interface ByteArrayPool {
    <T> T get(Class<T> arrayClass, int size);

    void put(Object array);
}
