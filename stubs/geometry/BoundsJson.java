// Stand-in for the Open Measurement SDK's view-geometry JSON helper: only the members this app's code uses.
package geometry;

import org.json.JSONException;
import org.json.JSONObject;

public final class BoundsJson {
    public static JSONObject create(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
