// Stand-in for Glide's UnitModelLoader: only the members this app's code uses.
package model;

public final class UnitLoader implements Loader {
    public static final UnitLoader INSTANCE = new UnitLoader();
}
