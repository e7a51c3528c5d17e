/*
 * Static helpers for notifications: one registers the app's channel, and the other starts a
 * builder bound to the channel id "sampleHeicImageViewer". The builder uses the app name as title,
 * the launcher icon and default priority.
 */
package app.extractor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import henry.zip.file.extractor.R;

import compat.NotificationChannelFactory;

public abstract class NotificationHelper {
    public static void createChannel(Context context) {
        // Notification channels exist only from API 26, so on older devices nothing is registered
        // and NotificationCompat ignores the builder's channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            androidx.core.app.ChannelSetup.prepare();
            NotificationChannel channel = NotificationChannelFactory.create(context.getString(R.string.app_name));
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    public static NotificationCompat.Builder createNotificationBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "sampleHeicImageViewer")
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        return builder;
    }
}
