// Stand-in for Play Billing's purchase-update broadcast receiver: only the members this app's code uses.
package app.images;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.play_billing.zzb;

public final class PurchaseUpdateBroadcaster extends BroadcastReceiver {
    /** Response code of the last update event. */
    public static int eventCode;
    public final StrategyHolder owner;
    public final PurchasesListener listener;
    public final StrategyHolder holder;
    public boolean registered;

    public PurchaseUpdateBroadcaster(StrategyHolder owner, PurchasesListener listener, StrategyHolder holder) {
        this.owner = owner;
        this.listener = listener;
        this.holder = holder;
    }

    /** Passes the broadcast's response code on; the stand-in reads no purchases from it. */
    @Override
    public void onReceive(Context context, Intent intent) {
        BillingResult result = new BillingResult();
        result.responseCode = zzb.zzc(intent, "BillingBroadcastManager");
        eventCode = result.responseCode;
        if (listener != null) {
            listener.onPurchasesUpdated(result, null);
        }
    }
}
