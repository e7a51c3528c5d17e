// Stand-in for the Open Measurement SDK's tree-walker callback: only the members this app's code uses.
package omid;

public interface WalkCallback {
}
