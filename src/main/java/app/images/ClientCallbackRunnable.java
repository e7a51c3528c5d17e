package app.images;

/**
 * Logs the request with the default result, then hands that result to the listener. The SKU is
 * read from the supplier when run() executes, not at construction.
 */
public final class ClientCallbackRunnable implements Runnable {
    public final BillingConnection client;
    public final androidx.privacysandbox.ads.adservices.java.internal.a_2 listener;
    public final SkuSupplier supplier;

    public ClientCallbackRunnable(BillingConnection billingClientImpl, androidx.privacysandbox.ads.adservices.java.internal.a_2 acknowledgePurchaseResponseListener, SkuSupplier skuSupplier) {
        this.client = billingClientImpl;
        this.listener = acknowledgePurchaseResponseListener;
        this.supplier = skuSupplier;
    }

    @Override
    public final void run() {
        BillingConnection billingClientImpl = this.client;
        billingClientImpl.strategy.logRequest(com.bumptech.glide.DialogUtils.apiFailureEvent(24, 4, BillingConstants.defaultResult));
        String sku = this.supplier.getSku();
        this.listener.b(BillingConstants.defaultResult, sku);
    }
}
