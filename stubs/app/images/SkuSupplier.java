// Stand-in for Play Billing's consume parameters (the purchase token): only the members this app's code uses.
package app.images;

public interface SkuSupplier {
    String getSku();
}
