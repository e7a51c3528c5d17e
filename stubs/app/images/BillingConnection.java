// Stand-in for Play Billing's BillingClientImpl: only the members this app's code uses.
package app.images;

public final class BillingConnection {
    /** Logs billing events (a StrategyHolder of kind 1). */
    public StrategyHolder strategy;
    public Broadcasts holder;

    /** Holds the receiver that forwards purchase updates. */
    public static final class Broadcasts {
        public PurchaseUpdateBroadcaster broadcaster;
    }
}
