/*
 * Implements many unrelated callbacks in one class, where each instance pairs a fixed kind with a
 * target whose type depends on that kind. Each method casts target to the type it needs, so an
 * instance works only for the methods matching how it was built. The int constructor picks target
 * by kind: a nested no-arg instance for kind 12, a two-int scratch array for kind 16, and
 * otherwise a nested kind-8 instance pointing back at this one. The methods cover several separate
 * jobs. These include view bounds and view-tree walks for measurement, permission results that
 * start the zip service, billing purchases and product lists, stream-to-file encoding with a
 * pooled buffer, banner fallback, and fragment descriptions.
 */
package app.images;

import android.app.Activity;
import android.content.Intent;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzb;
import com.startapp.sdk.ads.banner.BannerListener;

import app.extractor.ArchiveTask;
import app.extractor.OptionCallback;
import app.extractor.PermissionResultCallback;

import henry.app.money.GoogleInAppBillingActivity;
import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CompletableDeferred;

import org.json.JSONException;
import org.json.JSONObject;

// Shared callback; the behaviour of most methods depends on kind.
public final class TaggedCallback implements ActivityResultCallback, factory.ObjectFactory, model.DataCallback, model.LoaderFactory, com.bumptech.glide.load.Encoder, ui.UiCallback, omid.NodeProcessor, BannerListener, events.EventCallback, PermissionResultCallback, OptionCallback, ArchiveTask {

    /**
     * Fixed at construction and used by the switch statements below to choose a branch.
     */
    public final int kind;
    /**
     * Mutable and typed by use. It is an int[2] for getViewBounds, a NodeProcessor for kind-15
     * traversal, an ExtractionCallback for permission kinds 21 to 24, and a ByteArrayPool for
     * encode. setProducts overwrites it.
     */
    public Object target;

    /**
     * Gives kind 1 and leaves target null; the argument is not stored.
     */
    public TaggedCallback(Object ignored) {
        this.kind = 1;
    }

    public TaggedCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    public TaggedCallback() {
        this.kind = 10;
        // The pool is given this instance, whose createDigest makes SHA-256 digest wrappers.
        this.target = new keys.DigestPool(this);
    }

    /**
     * Requires a "data:image" prefix, a comma, and metadata before the comma ending in ";base64".
     * For "data:image/png;base64,AAAA" the metadata is "data:image/png;base64" and only "AAAA" is
     * decoded. A null url throws NullPointerException, and invalid base64 makes Base64.decode
     * throw IllegalArgumentException. The whole payload is held in memory.
     */
    public static ByteArrayInputStream decodeImageDataUrl(String url) {
        if (!url.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }

        int commaIndex = url.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }

        String metadata = url.substring(0, commaIndex);
        if (!metadata.endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }

        byte[] bytes = Base64.decode(url.substring(commaIndex + 1), Base64.DEFAULT);
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Returns a bounds JSON object. Kind 15 ignores the view and reports zero bounds plus an
     * output-device flag; other kinds measure the view on screen.
     */
    public final JSONObject getViewBounds(View view) {
        switch (this.kind) {
            case 15: {
                JSONObject result = geometry.BoundsJson.create(0, 0, 0, 0);
                int currentModeType = com.bumptech.glide.DialogUtils.uiModeManager.getCurrentModeType();
                // UI mode type 1 (normal) maps to 2, type 4 (television) maps to 1, and any other
                // type maps to 3.
                int modeType = currentModeType != 1 ? currentModeType != 4 ? 3 : 1 : 2;
                // The stored device type is used only when the mode mapped to 1; every other mode
                // uses 2.
                int deviceType = modeType == 1 ? com.bumptech.glide.PreferenceUtils.deviceType : 2;
                // The flag is true only when the table entry at the device type's ordinal equals
                // 1.
                boolean noOutputDevice = geometry.DeviceTypeMap.ordinals[com.bumptech.glide.EnumValues.ordinalOf(deviceType)] == 1;
                try {
                    result.put("noOutputDevice", noOutputDevice);
                } catch (JSONException e) {
                    // If put fails, the error is logged and the zero bounds are still returned
                    // without the flag.
                    com.bumptech.glide.EntryHelpers.logError("Error with setting output device status", e);
                }
                return result;
            }

            default: {
                JSONObject result;
                if (view != null) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    // target must be the int[2] set by the kind-16 constructor. All calls on one
                    // instance share this buffer, which getLocationOnScreen fills with x and y.
                    view.getLocationOnScreen((int[]) this.target);
                    int[] location = (int[]) this.target;
                    result = geometry.BoundsJson.create(location[0], location[1], width, height);
                } else {
                    // A null view yields zero bounds instead of failing.
                    result = geometry.BoundsJson.create(0, 0, 0, 0);
                }
                return result;
            }
        }
    }

    @Override
    public final Object createDigest() {
        try {
            // Java platforms are required to provide SHA-256, so the wrapped RuntimeException
            // marks an environment failure, not bad input.
            return new keys.DigestWrapper(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks views for measurement. Kind 15 starts from the root views of tracked sessions and
     * ignores the view and sortByZ arguments; other kinds visit the children of the given view.
     */
    public final void traverseViews(View view, JSONObject json, omid.WalkCallback callback, boolean sortByZ, boolean deep) {
        switch (this.kind) {
            case 15: {
                ArrayList<View> arrayList = new ArrayList<>();
                tracking.ViewTracker viewTracker = tracking.ViewTracker.instance;
                if (viewTracker != null) {
                    Collection tracked = viewTracker.sessions();
                    int size = tracked.size() * 2;
                    // Identity map, so root views are compared by reference and not by equals; the
                    // size is only a capacity hint.
                    IdentityHashMap identityHashMap = new IdentityHashMap(size + 3);
                    Iterator iterator = tracked.iterator();
                    while (iterator.hasNext()) {
                        session.TrackedSession trackedSession = (session.TrackedSession) iterator.next();
                        View skippable = trackedSession.viewRef.get();
                        // Sessions whose view reference returns null are skipped.
                        if (skippable != null) {
                            boolean visible = true;
                            // A view counts as visible only when it is attached, shown, and
                            // neither it nor any ancestor has alpha exactly 0.
                            if (skippable.isAttachedToWindow() && skippable.isShown()) {
                                View ancestor = skippable;
                                while (true) {
                                    if (ancestor == null) {
                                        break;
                                    }
                                    if (ancestor.getAlpha() == 0.0f) {
                                        visible = false;
                                        break;
                                    } else {
                                        ViewParent parent = ancestor.getParent();
                                        ancestor = parent instanceof View ? (View) parent : null;
                                    }
                                }
                            } else {
                                visible = false;
                            }
                            if (visible) {
                                View rootView = skippable.getRootView();
                                // Several sessions can share one window, so each root is added
                                // once.
                                if (rootView != null && !identityHashMap.containsKey(rootView)) {
                                    identityHashMap.put(rootView, rootView);
                                    float rootZ = rootView.getZ();
                                    // Keep the roots ordered by ascending Z.
                                    int index = arrayList.size();
                                    // Insertion sort: it steps back only past roots with strictly
                                    // greater Z, so equal-Z roots keep arrival order. With Zs [0,
                                    // 2, 5] and a new root at Z 2, the index moves from 3 to 2,
                                    // giving [0, 2, new 2, 5].
                                    while (true) {
                                        int previous = index - 1;
                                        if (index > 0) {
                                            if (!(arrayList.get(previous).getZ() > rootZ)) {
                                                break;
                                            }
                                            index = previous;
                                        } else {
                                            break;
                                        }
                                    }
                                    arrayList.add(index, rootView);
                                }
                            }
                        }
                    }
                }
                for (View root : arrayList) {
                    // Roots are walked in ascending Z, with target as the processor for every
                    // root.
                    omid.NodeProcessor processor = (omid.NodeProcessor) this.target;
                    ((walk.ViewWalker) callback).visit(root, processor, json, deep);
                }
                return;
            }

            default: {
                // Leaf views have no children, so nothing is visited for them.
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    if (sortByZ) {
                        HashMap hashMap = new HashMap();
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View childAt = viewGroup.getChildAt(i);
                            // getZ is boxed to a Float, so the lookup matches keys made by
                            // Float.valueOf. Float equality is bitwise, which makes -0.0 and 0.0
                            // separate groups.
                            ArrayList arrayList = (ArrayList) hashMap.get(childAt.getZ());
                            if (arrayList == null) {
                                arrayList = new ArrayList();
                                hashMap.put(Float.valueOf(childAt.getZ()), arrayList);
                            }
                            arrayList.add(childAt);
                        }
                        List list = new ArrayList(hashMap.keySet());
                        // Keys sort ascending, so children with Zs A=1, B=0, C=1 are visited as B,
                        // A, C, with equal-Z children kept in child-index order.
                        Collections.sort(list);
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            for (View child : (ArrayList<View>) hashMap.get(iterator.next())) {
                                ((walk.ViewWalker) callback).visit(child, this, json, deep);
                            }
                        }
                        return;
                    }
                    // Without Z sorting, children are visited in child-index order. This instance
                    // is passed as the processor, so deeper levels take this same default branch.
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View child = viewGroup.getChildAt(i);
                        ((walk.ViewWalker) callback).visit(child, this, json, deep);
                    }
                }
            }
        }
    }

    /**
     * The granted flag is ignored, and every kind runs the same four steps. Each refreshes the ad,
     * stores notification_permission as true, shows a progress dialog kept in compressTask, and
     * starts the zip service. Kinds 21 and 22 show the extracting text, and the others show
     * compressing. Kinds 21 to 24 read the activity through an ExtractionCallback target, while 25
     * and the default use a FileListCallbacks target.
     */
    @Override
    public final void onPermissionResult(boolean granted) {
        switch (this.kind) {
            case 21: {
                ((app.callbacks.ExtractionCallback) this.target).activity.refreshAd();
                com.bumptech.glide.PreferenceUtils.putFlag(((app.callbacks.ExtractionCallback) this.target).activity.activity, "notification_permission", true);
                FileListActivity fileList = ((app.callbacks.ExtractionCallback) this.target).activity;
                fileList.compressTask = com.bumptech.glide.DialogUtils.showProgress(fileList.activity, fileList.getString(R.string.extracting));
                ((app.callbacks.ExtractionCallback) this.target).activity.startZipService();
                return;
            }

            case 22: {
                ((app.callbacks.ExtractionCallback) this.target).activity.refreshAd();
                com.bumptech.glide.PreferenceUtils.putFlag(((app.callbacks.ExtractionCallback) this.target).activity.activity, "notification_permission", true);
                FileListActivity fileList = ((app.callbacks.ExtractionCallback) this.target).activity;
                fileList.compressTask = com.bumptech.glide.DialogUtils.showProgress(fileList.activity, fileList.getString(R.string.extracting));
                ((app.callbacks.ExtractionCallback) this.target).activity.startZipService();
                return;
            }

            case 23: {
                ((app.callbacks.ExtractionCallback) this.target).activity.refreshAd();
                com.bumptech.glide.PreferenceUtils.putFlag(((app.callbacks.ExtractionCallback) this.target).activity.activity, "notification_permission", true);
                FileListActivity fileList = ((app.callbacks.ExtractionCallback) this.target).activity;
                fileList.compressTask = com.bumptech.glide.DialogUtils.showProgress(fileList.activity, fileList.getString(R.string.compressing));
                ((app.callbacks.ExtractionCallback) this.target).activity.startZipService();
                return;
            }

            case 24: {
                ((app.callbacks.ExtractionCallback) this.target).activity.refreshAd();
                com.bumptech.glide.PreferenceUtils.putFlag(((app.callbacks.ExtractionCallback) this.target).activity.activity, "notification_permission", true);
                FileListActivity fileList = ((app.callbacks.ExtractionCallback) this.target).activity;
                fileList.compressTask = com.bumptech.glide.DialogUtils.showProgress(fileList.activity, fileList.getString(R.string.compressing));
                ((app.callbacks.ExtractionCallback) this.target).activity.startZipService();
                return;
            }

            case 25: {
                ((app.callbacks.FileListCallbacks) this.target).activity.refreshAd();
                com.bumptech.glide.PreferenceUtils.putFlag(((app.callbacks.FileListCallbacks) this.target).activity.activity, "notification_permission", true);
                FileListActivity fileList = ((app.callbacks.FileListCallbacks) this.target).activity;
                fileList.compressTask = com.bumptech.glide.DialogUtils.showProgress(fileList.activity, fileList.getString(R.string.compressing));
                ((app.callbacks.FileListCallbacks) this.target).activity.startZipService();
                return;
            }

            default: {
                ((app.callbacks.FileListCallbacks) this.target).activity.refreshAd();
                com.bumptech.glide.PreferenceUtils.putFlag(((app.callbacks.FileListCallbacks) this.target).activity.activity, "notification_permission", true);
                FileListActivity fileList = ((app.callbacks.FileListCallbacks) this.target).activity;
                fileList.compressTask = com.bumptech.glide.DialogUtils.showProgress(fileList.activity, fileList.getString(R.string.compressing));
                ((app.callbacks.FileListCallbacks) this.target).activity.startZipService();
                return;
            }
        }
    }

    /**
     * Both branches need target to be a TaggedCallback, which the int constructor provides for
     * every kind except 16.
     */
    @Override
    public final model.Loader createHandler(model.FactoryRegistry registry) {
        switch (this.kind) {
            case 9:
                return new model.TypedLoader((TaggedCallback) this.target, 1);
            default:
                return new loader.CallbackLoader((TaggedCallback) this.target);
        }
    }

    /**
     * Reloads the listing with the current root path and search query, then clears the shared
     * static selection.
     */
    @Override
    public final void onReady() {
        FileListActivity activity = ((app.callbacks.DeleteConfirmListener) this.target).owner.activity;
        activity.loadFiles(activity.rootPath, activity.searchQuery);
        FileListActivity.selection.clearSelection();
        // The delete dialog is dismissed only while its activity is alive, because a destroyed
        // activity no longer has the window the dialog belongs to.
        if (!((app.callbacks.DeleteConfirmListener) this.target).owner.activity.context.isDestroyed()) {
            ((app.callbacks.DeleteConfirmListener) this.target).owner.activity.deleteTask.dismissDialog();
        }
    }

    /**
     * Rejects null arguments before wrapping them. If the deferred is already complete, complete
     * returns false and this result is dropped.
     */
    public final void completeWith(BillingResult billingResult, List list) {
        com.bumptech.glide.FileHelpers.checkNotNull(billingResult);
        com.bumptech.glide.FileHelpers.checkNotNull(list);
        PurchasesResult purchasesResult = new PurchasesResult(billingResult, list);
        ((CompletableDeferred) this.target).complete(purchasesResult);
    }

    /**
     * Both branches do the same thing: option 1 opens the compress dialog, option 2 opens the
     * extract dialog, and any other value does nothing. The string argument is unused.
     */
    @Override
    public final void onOptionSelected(int option, String str) {
        switch (this.kind) {
            case 27:
                if (option == 1) {
                    ((app.callbacks.SelectionClickListener) this.target).activity.showCompressDialog();
                }
                if (option == 2) {
                    ((app.callbacks.SelectionClickListener) this.target).activity.showExtractDialog();
                }
                return;

            default:
                if (option == 1) {
                    ((app.callbacks.SelectionClickListener) this.target).activity.showCompressDialog();
                }
                if (option == 2) {
                    ((app.callbacks.SelectionClickListener) this.target).activity.showExtractDialog();
                }
                return;
        }
    }

    /**
     * Throws for an empty list or for mixed product types, with "play_pass_subs" entries exempt.
     * Types [subs, play_pass_subs, subs] pass, while [inapp, subs] throws. A list of only
     * play_pass_subs entries also passes, because the set stays empty. On success target is
     * replaced with zzaf.zzj of the list.
     */
    public final void setProducts(ArrayList arrayList) {
        if (arrayList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet hashSet = new HashSet();
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            ProductEntry product = (ProductEntry) iterator.next();
            if (!"play_pass_subs".equals(product.productType)) {
                hashSet.add(product.productType);
            }
        }
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        this.target = zzaf.zzj(arrayList);
    }

    @Override
    public final boolean encode(Object obj, File file, com.bumptech.glide.load.Options options) {
        // The input stream is read to its end but never closed here, so closing it stays with the
        // caller.
        InputStream input = (InputStream) obj;
        pool.ByteArrayPool byteArrayPool = (pool.ByteArrayPool) this.target;
        byte[] buffer = (byte[]) byteArrayPool.get(byte[].class, 65536);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // Closing inside the try means a failed close counts as a failure; the second close in
            // finally has no effect on an already closed stream.
            outputStream.close();
            // true is returned only after the full copy and close succeed; any IOException leaves
            // it false.
            success = true;
        } catch (IOException e) {
            // Failures are logged only when the StreamEncoder tag allows debug output.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // The buffer goes back to the pool on both success and failure, so a failed encode
            // does not drain the pool.
            byteArrayPool.put(buffer);
        }
        return success;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ProxyBillingActivity proxyBillingActivity = (ProxyBillingActivity) this.target;
        ActivityResult result = (ActivityResult) obj;
        // Fails with NullPointerException right away when target is null.
        proxyBillingActivity.getClass();
        Intent data = result.getData();
        int zzc = zzb.zzc(data, "ProxyBillingActivity");
        ResultReceiver resultReceiver = proxyBillingActivity.d;
        // Sends the response code and the result extras to the waiting receiver; with no receiver,
        // nothing is sent.
        if (resultReceiver != null) {
            resultReceiver.send(zzc, data == null ? null : data.getExtras());
        }
        StringBuilder message = new StringBuilder("Alternative billing only dialog finished with resultCode ");
        message.append(result.getResultCode());
        message.append(" and billing's responseCode: ");
        message.append(zzc);
        // Logs only when the activity result is not RESULT_OK or the response code is nonzero.
        if (result.getResultCode() != Activity.RESULT_OK || zzc != 0) {
            zzb.zzk("ProxyBillingActivity", message.toString());
        }
        // The proxy activity finishes in every case, after the result is delivered.
        proxyBillingActivity.finish();
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onFailedToReceiveAd(View view) {
        app.ads.StartAppController controller = (app.ads.StartAppController) this.target;
        // A failed ad is answered with a new slot built from the controller's activity and
        // container, sharing the controller's manager.
        ui.BannerSlot slot = new ui.BannerSlot(controller.activity, controller.container);
        app.ads.AdManager manager = controller.manager;
        slot.manager = manager;
        Activity activity = (Activity) slot.activity;
        if (GoogleInAppBillingActivity.canShowAds(activity)) {
            if (slot.container != null) {
                if (GoogleInAppBillingActivity.canShowAds(activity)) {
                    banner.BannerLoader bannerLoader = (banner.BannerLoader) slot.loader;
                    // The slot's loader may be null, in which case no load starts. When it exists,
                    // a kind-17 callback wrapping the slot becomes its listener before load runs.
                    if (bannerLoader != null) {
                        bannerLoader.listener = new TaggedCallback(slot, 17);
                        bannerLoader.load();
                    }
                }
            }
        }
        // The new slot is stored on the manager even when ads are not allowed and nothing was
        // loaded.
        manager.bannerSlot = slot;
    }

    @Override
    public final void onImpression(View view) {
    }

    @Override
    public final void onReceiveAd(View view) {
    }

    @Override
    public final String toString() {
        // Kinds 13 and 14 add their fragment description; all other kinds use Object's default
        // text.
        switch (this.kind) {
            case 13:
                return super.toString() + "{fragment=" + ((ui.FragmentRecord) this.target) + "}";
            case 14:
                return super.toString() + "{fragment=" + ((ui.FragmentState) this.target) + "}";
            default:
                return super.toString();
        }
    }

    public TaggedCallback(int kind) {
        this.kind = kind;
        // Kind 12 nests a kind-10 instance with a digest pool, and kind 16 gets the two-int buffer
        // for getViewBounds. Every other kind nests a kind-8 instance whose target is this one, so
        // the two refer to each other.
        if (kind == 12) {
            this.target = new TaggedCallback();
        } else if (kind != 16) {
            this.target = new TaggedCallback(this, 8);
        } else {
            this.target = new int[2];
        }
    }
}
