// Stand-in for Play Billing's BillingResult: only the members this app's code uses.
package app.images;

public final class BillingResult {
    public int responseCode;
    public String debugMessage;
}
