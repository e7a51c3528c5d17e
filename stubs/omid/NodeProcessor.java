// Stand-in for the Open Measurement SDK's NodeProcessor: only the members this app's code uses.
package omid;

public interface NodeProcessor {
}
