// Stand-in for Play Billing's PurchasesUpdatedListener: only the members this app's code uses.
package app.images;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesUpdated(BillingResult result, List purchases);
}
