package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Version-dependent platform calls for the screens and the services.
 */
public final class NotificationChannelFactory {

    /**
     * From API 33 a receiver must say whether other apps may reach it. The "converting" and
     * "converting_finished" broadcasts come from the app's own services, so it is not exported.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Callers use this from API 26 on; the service must then call startForeground soon after it
     * starts.
     */
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * The channel id is the one NotificationHelper's builder posts to.
     */
    public static NotificationChannel create(String name) {
        return new NotificationChannel("sampleHeicImageViewer", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
