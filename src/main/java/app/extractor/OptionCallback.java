/*
 * Receives a numeric choice plus a text value from the dialog click handlers.
 */
package app.extractor;

public interface OptionCallback {
    void onOptionSelected(int format, String name);
}
