// Stand-in for Glide's ArrayPool: only the members this app's code uses.
package pool;

public interface ArrayPool {
    <T> T obtain(Class<T> arrayClass, int size);
}
