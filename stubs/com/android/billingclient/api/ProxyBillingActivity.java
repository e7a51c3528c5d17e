// Stand-in for Play Billing's ProxyBillingActivity: only the members this app's code uses.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {
    /** Receives the billing response code of the finished flow. */
    public ResultReceiver d;
}
