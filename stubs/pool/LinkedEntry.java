// Stand-in for Glide's GroupedLinkedMap.LinkedEntry: only the members this app's code uses.
package pool;

import java.util.ArrayList;

public final class LinkedEntry {
    public final Object key;
    public ArrayList values;
    /** A new entry links only to itself. */
    public LinkedEntry prev = this;
    public LinkedEntry next = this;

    public LinkedEntry(Object key) {
        this.key = key;
    }
}
