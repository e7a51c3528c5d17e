// Stand-in for Play Billing's internal table of fixed results: only the members this app's code uses.
package app.images;

public final class BillingConstants {
    /** The result handed to a listener whose billing call timed out (-3 is SERVICE_TIMEOUT). */
    public static final BillingResult defaultResult = new BillingResult();

    static {
        defaultResult.responseCode = -3;
        defaultResult.debugMessage = "Timeout communicating with service.";
    }
}
