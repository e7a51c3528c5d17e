/*
 * Chooses whether launchPicker allows one document or several.
 */
package app.picker;

public enum SelectionMode {
    SINGLE,
    MULTIPLE
}
