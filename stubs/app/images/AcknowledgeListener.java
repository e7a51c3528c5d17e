// Stand-in for Play Billing's AcknowledgePurchaseResponseListener: only the members this app's code uses.
package app.images;

public interface AcknowledgeListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
