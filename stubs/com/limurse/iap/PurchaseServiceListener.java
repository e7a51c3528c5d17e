// Stand-in for the purchase listener of com.limurse.iap (Android-IAP), which no served registry has.
package com.limurse.iap;

public interface PurchaseServiceListener {
    void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onPurchaseFailed(DataWrappers.PurchaseInfo purchaseInfo, Integer billingResponseCode);
}
