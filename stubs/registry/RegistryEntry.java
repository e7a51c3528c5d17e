// Stand-in for an entry of Glide's resource decoder registry: only the members this app's code uses.
package registry;

public final class RegistryEntry {
    public Class dataClass;
    public Class resourceClass;
}
