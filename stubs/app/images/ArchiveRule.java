// Stand-in for a Play Billing details object read from JSON: only the members this app's code uses.
package app.images;

import org.json.JSONObject;

public final class ArchiveRule {
    public final JSONObject json;

    public ArchiveRule(JSONObject json) {
        this.json = json;
    }
}
