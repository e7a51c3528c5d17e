/*
 * Passes each onStart, onStop and onDestroy call on to every LifecycleObserver in a weakly held
 * set.
 */
package app.lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import app.observer.LifecycleObserver;
import app.util.CollectionUtils;

public final class LifecycleBroadcaster implements LifecycleListener {
    /**
     * Backed by a WeakHashMap, so no entry keeps its observer alive, and adding the same observer
     * twice keeps one entry.
     */
    public final Set observers = Collections.newSetFromMap(new WeakHashMap());

    @Override // app.lifecycle.LifecycleListener
    public final void onDestroy() {
        // Calls run over the list returned by copyToList, not over the set itself.
        Iterator it = ((ArrayList) CollectionUtils.copyToList((Set) this.observers)).iterator();
        while (it.hasNext()) {
            ((LifecycleObserver) it.next()).onDestroy();
        }
    }

    @Override // app.lifecycle.LifecycleListener
    public final void onStart() {
        Iterator it = ((ArrayList) CollectionUtils.copyToList((Set) this.observers)).iterator();
        while (it.hasNext()) {
            ((LifecycleObserver) it.next()).onStart();
        }
    }

    @Override // app.lifecycle.LifecycleListener
    public final void onStop() {
        Iterator it = ((ArrayList) CollectionUtils.copyToList((Set) this.observers)).iterator();
        while (it.hasNext()) {
            ((LifecycleObserver) it.next()).onStop();
        }
    }
}
