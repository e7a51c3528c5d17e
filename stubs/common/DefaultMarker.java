// Stand-in for a Glide marker type: only the members this app's code uses.
package common;

public final class DefaultMarker {
}
