/*
 * Callback that receives a selected mode number together with a name.
 */
package app.extractor;

public interface SelectionCallback {
    void onSelected(int mode, String name);
}
