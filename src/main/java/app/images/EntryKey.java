/*
 * Reads an EntryLoader and a String tag out of a StrategyHolder's primary and secondary slots.
 */
package app.images;

public final class EntryKey {
    public final EntryLoader loader;
    public final String tag;

    public EntryKey(StrategyHolder strategyHolder) {
        this.loader = (EntryLoader) strategyHolder.primary;
        this.tag = (String) strategyHolder.secondary;
    }
}
