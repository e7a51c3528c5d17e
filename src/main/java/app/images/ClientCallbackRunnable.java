/*
 * Reports the default billing result to a consume listener. run first logs an API failure event
 * (codes 24 and 4) through the connection's strategy, then passes the default result and the
 * supplier's SKU to the listener; the SKU is read only when run executes.
 */
package app.images;

public final class ClientCallbackRunnable implements Runnable {
    public final BillingConnection client;
    public final ConsumeListener listener;
    public final SkuSupplier supplier;

    public ClientCallbackRunnable(BillingConnection billingClientImpl, ConsumeListener consumeListener, SkuSupplier skuSupplier) {
        this.client = billingClientImpl;
        this.listener = consumeListener;
        this.supplier = skuSupplier;
    }

    @Override
    public final void run() {
        BillingConnection billingClientImpl = this.client;
        billingClientImpl.strategy.logRequest(com.bumptech.glide.DialogUtils.apiFailureEvent(24, 4, BillingConstants.defaultResult));
        String sku = this.supplier.getSku();
        this.listener.onConsumeResponse(BillingConstants.defaultResult, sku);
    }
}
