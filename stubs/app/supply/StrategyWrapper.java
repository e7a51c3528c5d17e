// Stand-in for Glide's memoizing supplier wrapper: only the members this app's code uses.
package app.supply;

import util.ValueSupplier;

public final class StrategyWrapper {
    public final ValueSupplier supplier;

    public StrategyWrapper(ValueSupplier supplier) {
        this.supplier = supplier;
    }
}
