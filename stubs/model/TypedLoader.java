// Stand-in for a Glide ModelLoader built by a factory: only the members this app's code uses.
package model;

public final class TypedLoader implements Loader {
    public final Object factory;
    public final int kind;

    public TypedLoader(Object factory, int kind) {
        this.factory = factory;
        this.kind = kind;
    }
}
