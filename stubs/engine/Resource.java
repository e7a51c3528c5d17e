// Stand-in for Glide's Resource: only the members this app's code uses.
package engine;

public interface Resource {
    Object get();
}
