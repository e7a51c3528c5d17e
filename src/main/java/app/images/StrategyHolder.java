/*
 * Packs many small, unrelated roles into one class: each instance carries two untyped slots,
 * primary and secondary, and the constructor chosen (for the int constructors, the kind) decides
 * what they hold and which methods make sense. One group of roles forms a bitmap pool: a kind 9
 * holder keeps a key pool and a kind 10 holder, which is a circular doubly linked list with a head
 * sentinel plus a map from key to group, so onBitmapReady, obtainBitmap and removeLast reach
 * addEntry, pollEntry and evictLast. Other roles cover disk write-lock release, billing logging
 * and the purchase broadcast receiver, header parsing over a buffer or stream, data fetcher
 * callbacks, a string-keyed registry, and UI callbacks that fill the shared SettingsStore before
 * starting extraction or compression. Most methods cast the slots to the types they expect, so
 * calling a method on an instance of another role fails with a ClassCastException.
 */
package app.images;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.collection.ArrayMap;

import bitmap.BitmapResource;
import bitmap.BufferedStream;
import bitmap.DecodeCallbacks;
import bitmap.DrawableResource;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzhy;
import com.google.android.gms.internal.play_billing.zzic;
import com.google.android.gms.internal.play_billing.zzio;
import com.google.android.gms.internal.play_billing.zziu;
import com.google.android.gms.internal.play_billing.zziv;

import common.DefaultMarker;

import decode.HeaderListener;

import disk.WriteLock;
import disk.WriteLockPool;

import engine.CacheStrategy;
import engine.DataKey;
import engine.FetcherCallback;
import engine.SourceGenerator;

import henry.zip.file.extractor.ArchiveActivity;
import henry.zip.file.extractor.MainActivity;

import lifecycle.CallbackRegistry;
import lifecycle.RegisteredCallback;

import load.CacheKey;
import load.FileEncoder;
import load.HeaderParser;
import load.HeaderParserReader;
import load.LoadOptions;

import loader.LoadData;

import app.model.ArchiveEntry;

import pool.ArrayPool;
import pool.BitmapPool;
import pool.KeyPool;
import pool.LinkedEntry;
import pool.PoolStrategy;
import pool.Poolable;
import pool.SizeKey;

import registry.RegistryEntry;

import state.PathPrompt;
import settings.SettingsStore;

import app.extractor.ArchiveTask;
import extractor.TaskRunner;
import app.extractor.OptionCallback;
import app.extractor.PathCallback;
import app.extractor.PermissionResultCallback;

import app.callbacks.ArchiveResultHandler;
import app.callbacks.ArchiveViewSetup;

import util.ExceptionCatchingStream;
import util.ValueSupplier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements every listed interface at once; an instance only supports the methods whose slot
 * types match what its constructor stored.
 */
public final class StrategyHolder implements HeaderParserReader, DataFetcher.DataCallback, PoolStrategy, FileEncoder, DecodeCallbacks, ValueSupplier, OptionCallback, PermissionResultCallback, PathCallback, ArchiveTask {
    // Selects which of the merged roles this instance plays.
    public final int kind;
    /**
     * Public and non-final, so code outside the constructors may also set it; for kind 10 it is
     * the list's head sentinel, for kind 3 a Context.
     */
    public Object primary;
    /**
     * Second slot, likewise untyped; for kind 9 it is the kind 10 grouped map, for kind 10 the
     * key-to-group HashMap.
     */
    public Object secondary;

    /**
     * Leaves both slots null with kind 0.
     */
    public StrategyHolder(DefaultMarker marker) {
        this.kind = 0;
    }

    /**
     * Prefills the slots for known kinds; kind 25 leaves both null, and any kind not listed gets
     * two empty HashMaps.
     */
    public StrategyHolder(int i) {
        this.kind = i;
        if (i != 25) {
            switch (i) {
                case 9:
                    // Kind 9 pairs a key pool with its own fresh grouped map (kind 10), so pooled
                    // keys and stored groups stay together.
                    this.primary = new KeyPool(0);
                    this.secondary = new StrategyHolder(10);
                    return;
                case 10:
                    // The head has a null key and marks both ends of the circular list; the map
                    // finds a group by key without walking the list.
                    this.primary = new LinkedEntry(null);
                    this.secondary = new HashMap();
                    return;
                case 11:
                    // Kind 11 maps safe keys to write locks and recycles released locks through
                    // the pool, which releaseLock relies on.
                    this.primary = new HashMap();
                    this.secondary = new WriteLockPool(0);
                    return;
                default:
                    switch (i) {
                        case 18:
                            this.primary = new AtomicReference();
                            this.secondary = new ArrayMap();
                            return;
                        case 19:
                            this.primary = new ArrayList();
                            this.secondary = new HashMap();
                            return;
                        case 20:
                            // The second TaggedCallback is built around the first, so both slots
                            // share that same first instance.
                            TaggedCallback taggedCallback = new TaggedCallback(16);
                            this.primary = taggedCallback;
                            this.secondary = new TaggedCallback(taggedCallback, 15);
                            return;
                        default:
                            this.primary = new HashMap();
                            this.secondary = new HashMap();
                            return;
                    }
            }
        }
    }

    /**
     * Kind 3 handles purchase broadcasts; the broadcaster is handed this holder together with the
     * listener and the other holder.
     */
    public StrategyHolder(Context context, PurchasesListener listener, StrategyHolder holder) {
        this.kind = 3;
        this.primary = context;
        this.secondary = new PurchaseUpdateBroadcaster(this, listener, holder);
    }

    /**
     * The arguments go in swapped: obj2 becomes primary and obj becomes secondary, unlike the
     * four-argument constructor.
     */
    public StrategyHolder(Object obj, Object obj2, int i) {
        this.kind = i;
        this.primary = obj2;
        this.secondary = obj;
    }

    /**
     * Kind 1 logs billing events; the client info may be null, which logRequest and logResponse
     * handle.
     */
    public StrategyHolder(Context context, zzio clientInfo) {
        this.kind = 1;
        this.secondary = new BillingLogWriter(context);
        this.primary = clientInfo;
    }

    /**
     * Kind 21 keeps only the registry; primary stays null.
     */
    public StrategyHolder(CallbackRegistry registry) {
        this.kind = 21;
        this.secondary = registry;
    }

    /**
     * Stores the arguments in their given order; i2 is not used.
     */
    public StrategyHolder(Object obj, Object obj2, int i, int i2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * ImageDecoder and AnimatedImageDrawable exist only from API 28, so callers must be on that
     * level; any still drawable is turned into an IOException instead of being returned.
     */
    public static DrawableResource decodeAnimatedWebp(ImageDecoder.Source source, int width, int height, LoadOptions options) throws IOException {
        Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, new HeaderListener(width, height, options));
        if (decodeDrawable instanceof AnimatedImageDrawable) {
            return new DrawableResource((AnimatedImageDrawable) decodeDrawable, 2);
        }
        throw new IOException("Received unexpected drawable type for animated webp, failing: " + decodeDrawable);
    }

    /**
     * For example 100, 200 and ARGB_8888 give "[100x200], ARGB_8888".
     */
    public static String describeSize(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    /**
     * Adds value to the group for key, creating the group at the tail (just before the head) when
     * the key is new; an existing group keeps its place, and values pile up in insertion order.
     */
    public final void addEntry(Poolable key, Object value) {
        LinkedEntry entry = (LinkedEntry) ((Map) this.secondary).get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            // Unlink the new entry, then insert it just before the head, i.e. at the tail.
            LinkedEntry prev = entry.prev;
            prev.next = entry.next;
            entry.next.prev = prev;
            LinkedEntry head = (LinkedEntry) this.primary;
            entry.prev = head.prev;
            entry.next = head;
            head.prev = entry;
            entry.prev.next = entry;
            ((Map) this.secondary).put(key, entry);
        } else {
            // The group already holds an equal key, so the passed-in key is surplus and goes back
            // to its pool.
            key.offer();
        }
        // The values list is created lazily, so a group may exist with a null list.
        if (entry.values == null) {
            entry.values = new ArrayList();
        }
        entry.values.add(value);
    }

    /**
     * Drops one interest in the write lock for safeKey; the entry must be in the map with at least
     * one interested thread, or this throws.
     */
    public final void releaseLock(String safeKey) {
        WriteLock writeLock;
        synchronized (this) {
            Object obj = ((Map) this.primary).get(safeKey);
            com.bumptech.glide.EntryHelpers.checkNotNull(obj);
            writeLock = (WriteLock) obj;
            int count = writeLock.interestedThreads;
            // A count below one means more releases than acquisitions for this key.
            if (count < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + writeLock.interestedThreads);
            }
            int remaining = count - 1;
            writeLock.interestedThreads = remaining;
            // Only the last interested thread removes the lock, e.g. 2 becomes 1 and the lock
            // stays mapped, while 1 becomes 0 and it is removed.
            if (remaining == 0) {
                WriteLock removed = (WriteLock) ((Map) this.primary).remove(safeKey);
                // The lock removed must be the same one counted down; any other means the map
                // changed under this key.
                if (!removed.equals(writeLock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + writeLock + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                WriteLockPool lockPool = (WriteLockPool) this.secondary;
                synchronized (lockPool.pool) {
                    // At most 10 spare locks are kept; extra ones are left for garbage collection.
                    if (lockPool.pool.size() < 10) {
                        lockPool.pool.offer(removed);
                    }
                }
            }
        }
        // Unlocking happens after leaving the holder's monitor, so the map bookkeeping is already
        // finished when the lock is freed.
        writeLock.lock.unlock();
    }

    /**
     * Walks from the tail toward the head and returns the last value of the first group that has
     * one; empty groups met on the way are removed, and null comes back once only the head
     * remains.
     */
    public final Object evictLast() {
        LinkedEntry entry = ((LinkedEntry) this.primary).prev;
        while (!entry.equals(this.primary)) {
            List list = entry.values;
            Object remove = null;
            // A null values list counts as empty.
            int size = list != null ? list.size() : 0;
            if (size > 0) {
                remove = entry.values.remove(size - 1);
            }
            if (remove != null) {
                return remove;
            }
            // Drop the now empty entry and hand its key back to the key pool.
            LinkedEntry prev = entry.prev;
            prev.next = entry.next;
            entry.next.prev = prev;
            ((Map) this.secondary).remove(entry.key);
            ((Poolable) entry.key).offer();
            // entry.prev was not changed by unlinking, so the walk can still step back from the
            // removed entry.
            entry = entry.prev;
        }
        return null;
    }

    /**
     * Null events are ignored, and any failure while building or writing the entry is only logged,
     * never thrown.
     */
    public final void logRequest(zzhy event) {
        if (event == null) {
            return;
        }
        try {
            zziu builder = zziv.zzv();
            zzio clientInfo = (zzio) this.primary;
            if (clientInfo != null) {
                builder.zzk(clientInfo);
            }
            builder.zzi(event);
            ((BillingLogWriter) this.secondary).write(builder.zzc());
        } catch (Throwable unused) {
            zzb.zzk("BillingLogger", "Unable to log.");
        }
    }

    /**
     * Same as logRequest, but for a response event, set through zzj instead of zzi.
     */
    public final void logResponse(zzic event) {
        if (event == null) {
            return;
        }
        try {
            zziu builder = zziv.zzv();
            zzio clientInfo = (zzio) this.primary;
            if (clientInfo != null) {
                builder.zzk(clientInfo);
            }
            builder.zzj(event);
            ((BillingLogWriter) this.secondary).write(builder.zzc());
        } catch (Throwable unused) {
            zzb.zzk("BillingLogger", "Unable to log.");
        }
    }

    /**
     * Guarded by the broadcaster's monitor and its registered flag, so calling this without an
     * earlier registration only logs a message.
     */
    public final void unregisterReceiver() {
        PurchaseUpdateBroadcaster purchaseUpdateBroadcaster = (PurchaseUpdateBroadcaster) this.secondary;
        Context context = (Context) this.primary;
        synchronized (purchaseUpdateBroadcaster) {
            if (purchaseUpdateBroadcaster.registered) {
                context.unregisterReceiver((PurchaseUpdateBroadcaster) purchaseUpdateBroadcaster.owner.secondary);
                purchaseUpdateBroadcaster.registered = false;
            } else {
                zzb.zzk("BillingBroadcastManager", "Receiver is not registered.");
            }
        }
    }

    /**
     * The registered flag makes repeat calls register only once, and it is set under the same
     * monitor as unregisterReceiver.
     */
    public final void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
        PurchaseUpdateBroadcaster purchaseUpdateBroadcaster = (PurchaseUpdateBroadcaster) this.secondary;
        Context context = (Context) this.primary;
        synchronized (purchaseUpdateBroadcaster) {
            if (!purchaseUpdateBroadcaster.registered) {
                // From Android 13 (API 33) the receiver says that other apps may reach it: the purchase
                // broadcasts come from the Play Store.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver((PurchaseUpdateBroadcaster) purchaseUpdateBroadcaster.owner.secondary, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver((PurchaseUpdateBroadcaster) purchaseUpdateBroadcaster.owner.secondary, intentFilter);
                }
                purchaseUpdateBroadcaster.registered = true;
            }
        }
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        // Fills a pooled SizeKey with the bitmap's width, height and config and files the bitmap
        // under it, so only an exact match on all three gets it back.
        KeyPool keyPool = (KeyPool) this.primary;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig();
        SizeKey key = (SizeKey) keyPool.get();
        key.width = width;
        key.height = height;
        key.config = config;
        ((StrategyHolder) this.secondary).addEntry(key, bitmap);
    }

    @Override
    public final Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        SizeKey key = (SizeKey) ((KeyPool) this.primary).get();
        key.width = width;
        key.height = height;
        key.config = config;
        return (Bitmap) ((StrategyHolder) this.secondary).pollEntry(key);
    }

    @Override
    public final Object getConnectivityManager() {
        // primary must be a Context here.
        return ((Context) this.primary).getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        com.bumptech.glide.PreferenceUtils.putFlag(((MainActivity) this.secondary).context, "notification_permission", true);
        // The shared settings are filled in before startBatchExtraction is called.
        SettingsStore.getInstance().inputsAreUris = true;
        SettingsStore.getInstance().files = (ArrayList) this.primary;
        SettingsStore.getInstance().mode = 1;
        SettingsStore.getInstance().outputLocation = 3;
        SettingsStore.getInstance().startedBy = 0;
        ((MainActivity) this.secondary).startBatchExtraction();
    }

    @Override
    public final void onPasswordEntered(String password) {
        ((PathPrompt) this.secondary).index++;
        // Passwords are keyed by the entry's path; a second entry with the same path overwrites
        // the first.
        SettingsStore.getInstance().passwords.put(((ArchiveEntry) this.primary).path, password);
        PathPrompt prompt = (PathPrompt) this.secondary;
        if (prompt.index < prompt.count) {
            prompt.showNext();
        } else {
            prompt.completion.openArchive();
        }
    }

    @Override
    public final int decodeStream(HeaderParser parser) throws IOException {
        switch (this.kind) {
            case 4:
                return parser.parseBuffer((ByteBuffer) this.primary, (ArrayPool) this.secondary);
            default:
                try {
                    // The finally reset rewinds the stream to its mark so later readers start from
                    // the same place, which needs a mark set before this call; reset can itself
                    // throw IOException.
                    return parser.parseStream((InputStream) this.primary, (ArrayPool) this.secondary);
                } finally {
                    ((InputStream) this.primary).reset();
                }
        }
    }

    @Override
    public final void onReady() {
        ArchiveResultHandler archiveResultHandler = (ArchiveResultHandler) this.primary;
        if (archiveResultHandler != null) {
            final ArrayList rules = ((ArchiveFileScanner) this.secondary).rules;
            final ArchiveActivity archiveActivity = archiveResultHandler.activity;
            if (!archiveActivity.isDestroyed()) {
                // An empty rule list shows the empty-state text, but the task below still runs.
                if (rules.size() < 1) {
                    archiveActivity.noFilesText.setVisibility(View.VISIBLE);
                }
                archiveActivity.allFiles = new ArrayList<>();
                // allFiles is replaced before the task starts, so the task sees a fresh list.
                TaskRunner.execute(new DispatchRunnable(archiveActivity, rules, 11, 0), new ArchiveViewSetup(archiveActivity));
            }
        }
    }

    @Override
    public final void onDataReady(Object data) {
        SourceGenerator generator = (SourceGenerator) this.secondary;
        LoadData loadData = (LoadData) this.primary;
        LoadData current = generator.loadData;
        if (current != null && current == loadData) {
            CacheStrategy cacheStrategy = generator.helper.cacheStrategy;
            // Cacheable data is kept on the generator and the work rescheduled; null or
            // uncacheable data goes straight to onFetchReady with the source key and original key.
            if (data != null && cacheStrategy.isCacheable(loadData.fetcher.getDataSource())) {
                generator.dataToCache = data;
                generator.callback.reschedule();
                return;
            } else {
                FetcherCallback listener = generator.callback;
                CacheKey key = loadData.sourceKey;
                DataFetcher fetcher = loadData.fetcher;
                listener.onFetchReady(key, data, fetcher, fetcher.getDataSource(), generator.originalKey);
                return;
            }
        }
    }

    @Override
    public final void onLoadFailed(Exception exception) {
        SourceGenerator generator = (SourceGenerator) this.secondary;
        LoadData loadData = (LoadData) this.primary;
        LoadData current = generator.loadData;
        if (current != null && current == loadData) {
            FetcherCallback callback = generator.callback;
            DataKey originalKey = generator.originalKey;
            DataFetcher fetcher = loadData.fetcher;
            callback.onFetchFailed(originalKey, exception, fetcher, fetcher.getDataSource());
        }
    }

    @Override
    public final int getSourceType(LoadOptions options) {
        return ((FileEncoder) this.secondary).getSourceType(options);
    }

    @Override
    public final void onOptionSelected(int option, String archive) {
        String format = com.bumptech.glide.FileHelpers.formatExtension(option);
        // Mode 0 here leads to startCompression, while onPermissionResult sets mode 1 and starts
        // batch extraction.
        if (!format.isEmpty()) {
            SettingsStore.getInstance().inputsAreUris = true;
            SettingsStore.getInstance().files = (List) this.primary;
            SettingsStore.getInstance().archiveName = archive;
            SettingsStore.getInstance().mode = 0;
            SettingsStore.getInstance().outputLocation = 3;
            SettingsStore.getInstance().format = format;
            SettingsStore.getInstance().startedBy = 0;
            ((MainActivity) this.secondary).startCompression();
        }
    }

    @Override
    public final void finishDecode(Bitmap bitmap, BitmapPool bitmapPool) {
        ExceptionCatchingStream stream = (ExceptionCatchingStream) this.secondary;
        IOException exception = stream.exception;
        if (exception == null) {
            return;
        }
        if (bitmap != null) {
            bitmapPool.put(bitmap);
        }
        // rethrow never returns; the throw keyword only lets the compiler see that this path ends.
        throw rethrow(exception);
    }

    @Override
    public final void resetLength() {
        BufferedStream stream = (BufferedStream) this.primary;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    @Override
    public final String getBitmapKey(int width, int height, Bitmap.Config config) {
        return describeSize(width, height, config);
    }

    @Override
    public final boolean encodeBitmap(Object obj, File file, LoadOptions options) {
        Resource resource = (Resource) obj;
        return ((FileEncoder) this.secondary).encodeBitmap(new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) this.primary), file, options);
    }

    @Override
    public final int getBitmapByteSize(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public final String describeBitmap(Bitmap bitmap) {
        return describeSize(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    /**
     * Registers a new callback that wraps this holder with the registry in secondary.
     */
    public final void registerCallback() {
        ((CallbackRegistry) this.secondary).register(new RegisteredCallback(this));
    }

    @Override
    public final Bitmap removeLast() {
        return (Bitmap) ((StrategyHolder) this.secondary).evictLast();
    }

    /**
     * A null dialog is ignored.
     */
    public final void dismissDialog() {
        Dialog dialog = (Dialog) this.primary;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 9:
                return "AttributeStrategy:\n  " + ((StrategyHolder) this.secondary);
            case 10:
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry entry = ((LinkedEntry) this.primary).next;
                boolean hasEntries = false;
                while (!entry.equals(this.primary)) {
                    sb.append('{');
                    sb.append(entry.key);
                    sb.append(':');
                    ArrayList arrayList = entry.values;
                    sb.append(arrayList != null ? arrayList.size() : 0);
                    sb.append("}, ");
                    entry = entry.next;
                    hasEntries = true;
                }
                if (hasEntries) {
                    // Drops the trailing ", " after the last group.
                    sb.delete(sb.length() - 2, sb.length());
                }
                return sb.append(" )").toString();
            default:
                return super.toString();
        }
    }

    /**
     * Selection is cleared only after startExtraction has been handed the list.
     */
    public final void openArchive() {
        ((ArchiveActivity) this.secondary).startExtraction((ArrayList) this.primary, false);
        ArchiveActivity.extractionState.clearSelection();
    }

    /**
     * Moves the group for key to the front, creating an empty one if absent, and returns its last
     * value or null; a miss therefore still leaves an empty group behind.
     */
    public final Object pollEntry(Poolable key) {
        LinkedEntry entry = (LinkedEntry) ((Map) this.secondary).get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            ((Map) this.secondary).put(key, entry);
        } else {
            key.offer();
        }
        // Move the entry to the front, right after the head.
        LinkedEntry prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
        LinkedEntry head = (LinkedEntry) this.primary;
        entry.prev = head;
        entry.next = head.next;
        head.next.prev = entry;
        entry.prev.next = entry;
        List list = entry.values;
        // A null values list counts as empty.
        int size = list != null ? list.size() : 0;
        if (size > 0) {
            return entry.values.remove(size - 1);
        }
        return null;
    }

    /**
     * Records contentUri once in the ordered list and returns its live mutable bucket, creating it
     * on first use; it is synchronized on the holder like findSubscribers.
     */
    public final synchronized List getOrCreateList(String contentUri) {
        if (!((List) this.primary).contains(contentUri)) {
            ((List) this.primary).add(contentUri);
        }
        List list = (List) ((Map) this.secondary).get(contentUri);
        if (list == null) {
            ArrayList arrayList = new ArrayList();
            ((Map) this.secondary).put(contentUri, arrayList);
            return arrayList;
        }
        return list;
    }

    /**
     * Walks buckets in the order their keys were first added and collects each resourceClass,
     * without duplicates, whose entry's dataClass accepts event and which eventsClass accepts;
     * e.g. an entry with dataClass Object and resourceClass Bitmap matches (String.class,
     * Object.class).
     */
    public final synchronized ArrayList findSubscribers(Class event, Class eventsClass) {
        ArrayList arrayList = new ArrayList();
        for (String str : (List<String>) this.primary) {
            List list = (List) ((Map) this.secondary).get(str);
            if (list == null) {
                continue;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                RegistryEntry entry = (RegistryEntry) it.next();
                // The contains check keeps only the first appearance of each class, so list order
                // follows bucket order.
                if (entry.dataClass.isAssignableFrom(event) && eventsClass.isAssignableFrom(entry.resourceClass) && !arrayList.contains(entry.resourceClass)) {
                    arrayList.add(entry.resourceClass);
                }
            }
        }
        return arrayList;
    }

    /**
     * Without a pool a fresh array of exactly i bytes is made; otherwise the request goes to the
     * pool.
     */
    public final byte[] getByteArray(int i) {
        ArrayPool pool = (ArrayPool) this.secondary;
        if (pool == null) {
            return new byte[i];
        }
        return pool.obtain(byte[].class, i);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so no check runs and the original throwable
        // escapes as it is.
        throw (T) thrown;
    }
}
