// Stand-in for Glide's ModelLoader: only the members this app's code uses.
package model;

public interface Loader {
}
