// Stand-in for the Open Measurement SDK's TreeWalker: only the members this app's code uses.
package walk;

import android.view.View;

import org.json.JSONObject;

import omid.NodeProcessor;
import omid.WalkCallback;

public interface ViewWalker extends WalkCallback {
    void visit(View view, NodeProcessor processor, JSONObject state, boolean deep);
}
