/*
 * Holds a static lookup from key 0 to the label "_all", filled once when the class loads.
 */
package app.callbacks;

import android.util.SparseArray;

public abstract class BindingKeys {

    static {
        labels = new SparseArray<String>(1);
        BindingKeys.labels.put(0, "_all");
    }
    public static final SparseArray labels;
}
