// Stand-in for an Open Measurement SDK callback type: only the members this app's code uses.
package events;

public interface EventCallback {
}
