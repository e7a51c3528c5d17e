// Stand-in for com.limurse.iap's DataWrappers: only the purchase's product id.
package com.limurse.iap;

public final class DataWrappers {
    public static final class PurchaseInfo {
        private final String sku;

        public PurchaseInfo(String sku) {
            this.sku = sku;
        }

        public String getSku() {
            return sku;
        }
    }
}
