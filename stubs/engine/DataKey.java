// Stand-in for Glide's Key (the original key of a load): only the members this app's code uses.
package engine;

public interface DataKey {
}
