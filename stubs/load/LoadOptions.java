// Stand-in for Glide's Options: only the members this app's code uses.
package load;

public final class LoadOptions {
}
