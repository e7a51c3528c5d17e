/*
 * primary and secondary are typed Object and hold different things per variant: a set and a
 * ConnectivityMonitor for 0, two request sets for 1, and an activity and a file list for 2. Each
 * method casts them to what its own variant stores, so it works only on that variant.
 */
package app.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.ads.AdManager;
import compat.NotificationChannelFactory;
import app.extractor.PermissionResultCallback;
import app.images.StrategyHolder;
import app.network.ConnectivityMonitor;
import app.request.Request;
import settings.SettingsStore;
import app.supply.StrategyWrapper;
import app.util.CollectionUtils;

import com.bumptech.glide.PreferenceUtils;

import henry.zip.file.extractor.ArchiveActivity;
import henry.zip.file.extractor.service.BatchZipExtractionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/*
 * Serves three roles selected by variant:
 * 0 = connectivity receiver singleton, 1 = request tracker, 2 = permission result handler.
 */
public final class RequestTracker implements PermissionResultCallback {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile RequestTracker instance;
    public final int variant;
    public final Object primary;
    public final Object secondary;
    /**
     * Paused state for variant 1; for variant 2 it is the value copied into
     * SettingsStore.inputsAreUris.
     */
    public boolean flag;

    public RequestTracker() {
        this.variant = 1;
        this.primary = Collections.newSetFromMap(new WeakHashMap());
        this.secondary = new HashSet();
    }

    /**
     * Builds the instance at most once: the inner check stops a thread that waited on the lock
     * from making a second one. The application context is used so the singleton does not hold the
     * caller's activity.
     */
    public static RequestTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestTracker.class) {
                if (instance == null) {
                    instance = new RequestTracker(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final boolean clearAndRemove(Request request) {
        // A null request counts as handled. Both sets are tried, and clear runs only if the
        // request was found in one of them, so an untracked request is left alone and false is
        // returned.
        if (request == null) {
            return true;
        }
        boolean remove = ((Set) this.primary).remove(request);
        boolean remove2 = ((Set) this.secondary).remove(request);
        if (remove || remove2) {
            request.clear();
        }
        return remove || remove2;
    }

    public final void restartRequests() {
        for (Request request : (ArrayList<Request>) CollectionUtils.copyToList((Set) this.primary)) {
            // Skips complete and failed requests; each other request is cleared, then begun again
            // or, while paused, parked in secondary until resumeRequests.
            if (!request.isComplete() && !request.isFailed()) {
                request.clear();
                if (this.flag) {
                    ((Set) this.secondary).add(request);
                } else {
                    request.begin();
                }
            }
        }
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        // Variant 2 only: primary is the activity and secondary the file list passed to the
        // constructor.
        ArchiveActivity activity = (ArchiveActivity) this.primary;
        AdManager adManager = activity.adManager;
        if (adManager != null) {
            adManager.countImpression();
        }
        PreferenceUtils.putFlag(activity.context, "notification_permission", true);
        SettingsStore.getInstance().inputsAreUris = this.flag;
        SettingsStore.getInstance().files = (ArrayList) this.secondary;
        SettingsStore.getInstance().mode = 1;
        SettingsStore.getInstance().outputLocation = 3;
        SettingsStore.getInstance().startedBy = 2;
        Intent intent = new Intent(activity.context, BatchZipExtractionService.class);
        // From API 26 on, the foreground-service route is taken, since a plain startService from
        // the background is refused there.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannelFactory.startForegroundService(activity.context, intent);
        } else {
            activity.context.startService(intent);
        }
    }

    public final void resumeRequests() {
        // Clears the pause first, then begins every request that is neither complete nor running,
        // and finally empties the parked set that restartRequests filled from primary.
        this.flag = false;
        for (Request request : (ArrayList<Request>) CollectionUtils.copyToList((Set) this.primary)) {
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        ((Set) this.secondary).clear();
    }

    @Override
    public final String toString() {
        switch (this.variant) {
            case 1:
                // For example, three tracked requests while paused print as ...{numRequests=3,
                // isPaused=true}.
                return super.toString() + "{numRequests=" + ((Set) this.primary).size() + ", isPaused=" + this.flag + "}";
            default:
                return super.toString();
        }
    }

    public RequestTracker(Context context) {
        this.variant = 0;
        this.primary = new HashSet();
        StrategyHolder strategyHolder = new StrategyHolder(this, context, 17);
        StrategyWrapper strategyWrapper = new StrategyWrapper(strategyHolder);
        ConnectivityChangeListener listener = new ConnectivityChangeListener(this);
        // The connectivity listener gets this instance, and the monitor is kept in secondary.
        this.secondary = new ConnectivityMonitor(strategyWrapper, listener);
    }

    public RequestTracker(ArchiveActivity activity, boolean flag, ArrayList list) {
        this.variant = 2;
        this.primary = activity;
        this.flag = flag;
        this.secondary = list;
    }
}
