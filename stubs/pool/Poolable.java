// Stand-in for Glide's Poolable: only the members this app's code uses.
package pool;

public interface Poolable {
    /** Hands this object back to its pool. */
    void offer();
}
