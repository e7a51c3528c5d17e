// Stand-in for Play Billing's PurchasesResponseListener: only the members this app's code uses.
package app.images;

import java.util.List;

public interface PurchaseListListener {
    void onQueryResponse(BillingResult result, List purchases);
}
