// Stand-in for Play Billing's consume-response listener (R8 name): only the members this app's code uses.
package androidx.privacysandbox.ads.adservices.java.internal;

import app.images.BillingResult;

public interface a_2 {
    void b(BillingResult result, String purchaseToken);
}
