// Stand-in for Glide's Key (the source key of a load): only the members this app's code uses.
package load;

public interface CacheKey {
}
