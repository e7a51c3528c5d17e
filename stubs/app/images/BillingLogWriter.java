// Stand-in for Play Billing's logger that sends entries to the Data Transport: only the members this app's code uses.
package app.images;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.play_billing.zziv;

public final class BillingLogWriter {
    public final Context context;

    public BillingLogWriter(Context context) {
        this.context = context;
    }

    /** Nothing is sent anywhere: the entry goes to the debug log. */
    public void write(zziv entry) {
        Log.d("BillingLogger", String.valueOf(entry));
    }
}
