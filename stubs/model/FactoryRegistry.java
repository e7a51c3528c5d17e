// Stand-in for Glide's MultiModelLoaderFactory: only the members this app's code uses.
package model;

public final class FactoryRegistry {
}
