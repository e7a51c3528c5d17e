// Stand-in for the Open Measurement SDK's ad session: only the members this app's code uses.
package session;

import android.view.View;

import java.lang.ref.WeakReference;

public final class TrackedSession {
    public WeakReference<View> viewRef;
}
