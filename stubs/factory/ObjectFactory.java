// Stand-in for Glide's FactoryPools.Factory: only the members this app's code uses.
package factory;

public interface ObjectFactory {
    Object createDigest();
}
