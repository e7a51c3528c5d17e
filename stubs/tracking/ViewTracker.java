// Stand-in for the Open Measurement SDK's registry of ad sessions: only the members this app's code uses.
package tracking;

import java.util.ArrayList;
import java.util.Collection;

import session.TrackedSession;

public final class ViewTracker {
    /** Null until a session is started; this app starts none. */
    public static ViewTracker instance;
    private final ArrayList<TrackedSession> sessions = new ArrayList<>();

    public Collection<TrackedSession> sessions() {
        return sessions;
    }
}
