// Stand-in for Glide's ModelLoaderFactory: only the members this app's code uses.
package model;

public interface LoaderFactory {
    Loader createHandler(FactoryRegistry registry);
}
