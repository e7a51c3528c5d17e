package androidx.core.app;

/**
 * Helper called in NotificationHelper.createChannel before the channel is made. It takes and
 * returns nothing; the caller creates and registers the channel itself.
 */
public final class ChannelSetup {
    public static void prepare() {
    }
}
