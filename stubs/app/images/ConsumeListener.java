// Stand-in for Play Billing's ConsumeResponseListener: only the members this app's code uses.
package app.images;

public interface ConsumeListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
