// Stand-in for a Glide callback type: only the members this app's code uses.
package model;

public interface DataCallback {
}
