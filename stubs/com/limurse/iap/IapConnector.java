// Stand-in for com.limurse.iap.IapConnector (Play Billing wrapper): it has no store, so every purchase fails and nothing is bought.
package com.limurse.iap;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IapConnector {
    /** Play Billing's BILLING_UNAVAILABLE response code. */
    public static final int BILLING_UNAVAILABLE = 3;

    private final List<PurchaseServiceListener> listeners = new ArrayList<>();

    public IapConnector(Context context, List<String> nonConsumableKeys, List<String> consumableKeys, List<String> subscriptionKeys, String key, boolean enableLogging) {
    }

    public void addPurchaseListener(PurchaseServiceListener listener) {
        listeners.add(listener);
    }

    /** Answers "not purchased": every listener hears onPurchaseFailed. */
    public void purchase(Activity activity, String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        for (PurchaseServiceListener listener : listeners) {
            listener.onPurchaseFailed(null, BILLING_UNAVAILABLE);
        }
    }

    /** For tests only (the app never calls it): stands for the store reporting a completed purchase of sku. */
    public void completePurchaseForTest(String sku) {
        for (PurchaseServiceListener listener : listeners) {
            listener.onProductPurchased(new DataWrappers.PurchaseInfo(sku));
        }
    }
}
