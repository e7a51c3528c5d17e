// Stand-in for a callback type of the merged libraries: only the members this app's code uses.
package ui;

public interface UiCallback {
}
