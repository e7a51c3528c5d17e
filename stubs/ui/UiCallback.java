// Stand-in for a callback type of the libraries this code draws on: only the members this app's code uses.
package ui;

public interface UiCallback {
}
