/*
 * Dialog button handler that asks for the notification posting permission through Dexter. The
 * answer goes to a SinglePermissionListener holding this object, which passes granted or denied on
 * to the stored callback.
 */
package app.extractor;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.CompositePermissionListener;

public final class NotificationPermissionClickListener implements DialogInterface.OnClickListener {
    public final PermissionResultCallback callback;
    public final String permission;
    public final Context context;

    public NotificationPermissionClickListener(AppCompatActivity context, PermissionResultCallback callback) {
        this.context = context;
        this.permission = "android.permission.POST_NOTIFICATIONS";
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // check() starts the request, and the dialog's own button id is not used.
        Dexter.withContext(this.context).withPermission(this.permission).withListener(new CompositePermissionListener(new SinglePermissionListener(this))).check();
    }
}
