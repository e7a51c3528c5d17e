/*
 * Immutable pair of a billing result and a purchase list, with value equality, matching hashing
 * and a readable string form.
 */
package app.images;

import java.util.List;

public final class PurchasesResult {

    public final BillingResult billingResult;

    public final List purchasesList;

    /**
     * Creates a purchases result.
     *
     * @param billingResult the billing result
     * @param purchasesList the purchases list
     */
    public PurchasesResult(BillingResult billingResult, List purchasesList) {
        // Both arguments pass through checkParameterNotNull before anything is stored.
        com.bumptech.glide.FileHelpers.checkParameterNotNull(billingResult, "billingResult");
        com.bumptech.glide.FileHelpers.checkParameterNotNull(purchasesList, "purchasesList");
        this.billingResult = billingResult;
        this.purchasesList = purchasesList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof PurchasesResult)) return false;

        PurchasesResult other = (PurchasesResult) obj;

        // Fields are compared through FileHelpers.equal, billingResult first and purchasesList
        // second.
        if (!com.bumptech.glide.FileHelpers.equal(this.billingResult, other.billingResult))
            return false;

        if (!com.bumptech.glide.FileHelpers.equal(this.purchasesList, other.purchasesList))
            return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as 31 times the first plus the second: hashes 2 and 5 give 67.
        int i = this.billingResult.hashCode();
        return i * 31 + this.purchasesList.hashCode();
    }

    @Override
    public final String toString() {
        return "PurchasesResult(billingResult=" + this.billingResult + ", purchasesList=" + this.purchasesList + ')';
    }
}
