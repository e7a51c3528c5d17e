// Stand-in for an R8-outlined API 33 receiver registration used by Play Billing: only the members this app's code uses.
package androidx.work.impl.background.systemjob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class a_2 {
    /** The purchase broadcasts come from the Play Store, another app, so the receiver is exported. */
    public static void r(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
