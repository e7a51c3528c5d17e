// Stand-in for a Glide cache strategy object: only the members this app's code uses.
package cache;

public final class Strategy {
    public final int kind;

    public Strategy(int kind) {
        this.kind = kind;
    }
}
