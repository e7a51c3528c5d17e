// Stand-in for Play Billing's QueryProductDetailsParams.Product: only the members this app's code uses.
package app.images;

public final class ProductEntry {
    public String productType;
}
