/*
 * Forwards every broadcast it receives, unchanged, to one ServiceCallback; which actions arrive
 * depends on the filter it is registered with.
 */
package lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.extractor.ServiceCallback;

/**
 * Hands each received "converting" or "converting_finished" broadcast to the screen's callback.
 */
public final class ConversionReceiver extends BroadcastReceiver {
    public final ServiceCallback callback;

    public ConversionReceiver(ServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent is passed whole, extras included.
        this.callback.onServiceResult(intent);
    }
}
