// Stand-in for Glide's Util.getSnapshot: only the members this app's code uses.
package app.util;

import java.util.ArrayList;
import java.util.Collection;

public final class CollectionUtils {
    /** A copy to iterate over while the original may change. */
    public static ArrayList copyToList(Collection items) {
        return new ArrayList(items);
    }
}
