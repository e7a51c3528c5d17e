// Stand-in for Glide's Resource: only the members this app's code uses.
package resource;

public interface Element {
    Object value();

    void recycle();
}
