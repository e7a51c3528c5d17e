// Stand-in for an entry of Glide's transcoder registry: only the members this app's code uses.
package app.transform;

public final class TypeMapping {
    public Class from;
    public Class to;
}
