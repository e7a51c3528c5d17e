// Stand-in for a shrinker-outlined helper called in NotificationHelper.createChannel: only the members this app's code uses.
package androidx.core.app;

public final class c_2 {
    // Takes and returns nothing; the caller creates and registers the channel itself.
    public static void q() {
    }
}
