// Stand-in for Play Billing's internal immutable list helpers: only the members this app's code uses.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class zzaf {
    /** An empty immutable list. */
    public static List zzk() {
        return Collections.emptyList();
    }

    /** An immutable copy of the given items. */
    public static List zzj(Collection items) {
        return Collections.unmodifiableList(new ArrayList(items));
    }
}
