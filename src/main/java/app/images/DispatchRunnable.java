/*
 * Runs one of seventeen small actions picked by kind, each casting target, argument or both to the
 * types that action needs. These are billing callbacks and a timeout watchdog (0 to 4), thread
 * setup around another Runnable (5 and 6), WebView teardown (7), prompt and ads button actions (8
 * to 10), archive list updates (11 to 13), and opening a FileListActivity on a storage folder (14,
 * 15 and default). Callers must pair kind with matching objects, since a mismatched pairing fails
 * with a ClassCastException inside run.
 */
package app.images;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzb;
import com.limurse.iap.IapConnector;

import app.ads.AdsHolder;
import app.model.ArchiveEntry;
import app.files.ListHolder;
import app.dialogs.DialogHolder;
import app.dialogs.PromptClickListener;
import app.executor.ThreadFactoryOptions;
import app.callbacks.HideViewClickListener;
import app.web.DataHolder;
import henry.zip.file.extractor.ArchiveActivity;
import henry.zip.file.extractor.FileListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.zip.ZipInputStream;

/**
 * Runs one of several small tasks, selected by {@code kind}, on {@code target} and {@code argument}.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Takes target first and argument second.
     */
    public DispatchRunnable(Object context, Object item1, int arg) {
        this.kind = arg;
        this.target = context;
        this.argument = item1;
    }

    /**
     * Same as the three-argument form but with argument first and target second; the fourth
     * parameter is ignored.
     */
    public DispatchRunnable(Object item1, Object context, int arg, int unused) {
        this.kind = arg;
        this.argument = item1;
        this.target = context;
    }

    /**
     * Fixes kind to 7, so run destroys the WebView held in holder.data.
     */
    public DispatchRunnable(DataHolder holder) {
        this.kind = 7;
        this.argument = holder;
        this.target = holder.data;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object argument = this.argument;
        Object div = this.target;
        // Only kind 13 uses this stream.
        FileInputStream inputStream = null;
        switch (i) {
            case 0:
                // Kind 0 forwards the billing result to the purchases listener with a null
                // purchase list; without a listener it only logs.
                BillingConnection connection = (BillingConnection) div;
                BillingResult billingResult = (BillingResult) argument;
                if (connection.holder.broadcaster.listener != null)
                    connection.holder.broadcaster.listener.onPurchasesUpdated(billingResult, null);
                else {
                    zzb.zzk("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            // Kinds 1, 3 and 4 share one pattern: first log an API failure event with code 24 and
            // a kind-specific second code (3, 9 or 7), then answer the callback with the default
            // result.
            case 1:
                ((BillingConnection) div).strategy.logRequest(com.bumptech.glide.DialogUtils.apiFailureEvent(24, 3, BillingConstants.defaultResult));
                ((AcknowledgeListener) argument).onAcknowledgePurchaseResponse(BillingConstants.defaultResult);
                return;
            case 2:
                // Kind 2 is a timeout watchdog. If the future is still running, it is cancelled
                // with interruption and the optional fallback runnable runs; a finished or already
                // cancelled future leaves both untouched.
                Future future = (Future) div;
                if (!future.isDone() && !future.isCancelled()) {
                    Runnable runnable = (Runnable) argument;
                    future.cancel(true);
                    zzb.zzk("BillingClient", "Async task is taking too long, cancel it!");
                    if (runnable != null) {
                        runnable.run();
                    }
                    return;
                }
                return;
            case 3:
                ((BillingConnection) div).strategy.logRequest(com.bumptech.glide.DialogUtils.apiFailureEvent(24, 9, BillingConstants.defaultResult));
                ((TaggedCallback) argument).completeWith(BillingConstants.defaultResult, zzaf.zzk());
                return;
            case 4:
                ((BillingConnection) div).strategy.logRequest(com.bumptech.glide.DialogUtils.apiFailureEvent(24, 7, BillingConstants.defaultResult));
                ((PurchaseListListener) argument).onQueryResponse(BillingConstants.defaultResult, new ArrayList());
                return;
            case 5:
                // The background priority is set before the task so that the whole run uses it.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ((Runnable) div).run();
                return;
            case 6:
                // Kind 6 wraps a task for an executor thread. With detectNetwork set, any network
                // access on this thread kills the process through penaltyDeath, because the policy
                // is installed on the current thread before the task runs.
                ThreadFactoryOptions options = (ThreadFactoryOptions) argument;
                if (options.detectNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) div).run();
                } catch (Throwable throwable) {
                    // The strategy mode decides the throwable's fate: 15 logs it when the error
                    // level is loggable and returns, 14 drops it silently, and any other mode
                    // rethrows it wrapped in a RuntimeException.
                    switch (options.throwableStrategy.mode) {
                        case 15:
                            if (Log.isLoggable("GlideExecutor", Log.ERROR))
                                Log.e("GlideExecutor", "Request threw uncaught throwable", throwable);
                            return;
                        case 14:
                            return;
                        default:
                            throw new RuntimeException("Request threw uncaught throwable", throwable);
                    }
                }
                return;
            case 7:
                ((WebView) div).destroy();
                return;
            // Kind 8 makes the view visible and opens the store page. It then saves
            // "dontshowagain" with a synchronous commit when an editor exists, and dismisses the
            // dialog in every case.
            case 8:
                ((View) div).setVisibility(View.VISIBLE);
                PromptClickListener promptListener = (PromptClickListener) argument;
                com.bumptech.glide.EntryHelpers.openStorePage((Activity) promptListener.activity);
                if (promptListener.editor != null) {
                    ((SharedPreferences.Editor) promptListener.editor).putBoolean("dontshowagain", true);
                    ((SharedPreferences.Editor) promptListener.editor).commit();
                }
                ((DialogHolder) promptListener.holder).dialog.dismiss();
                return;
            case 9:
                ((View) div).setVisibility(View.VISIBLE);
                AdsHolder adsHolder = (AdsHolder) argument;
                IapConnector iapConnector = adsHolder.activity.iapConnector;
                // Without an IAP connector, kind 9 only makes the view visible.
                if (iapConnector != null)
                    iapConnector.purchase(adsHolder.activity, "zip.extractor.remove_ads", null, null);
                return;
            case 10:
                ((View) div).setVisibility(View.VISIBLE);
                ((AdsHolder) argument).activity.finish();
                return;
            case 11:
                // Kind 11 turns each path into an ArchiveEntry and appends it to the activity's
                // allFiles in path order; an empty list adds nothing.
                ArrayList<String> archivePaths = (ArrayList<String>) div;
                ArchiveEntry fileEntry;
                for (String entry : archivePaths) {
                    fileEntry = com.bumptech.glide.EntryHelpers.entryFor(entry);
                    ((ArchiveActivity) argument).allFiles.add(fileEntry);
                }
                return;
            case 12:
                FileListActivity fileListActivity = (FileListActivity) ((ListHolder) argument).activity;
                List<ArchiveEntry> fileEntries = (List<ArchiveEntry>) div;
                // The empty view shows for a null list and for a list with no entries, and hides
                // otherwise.
                if (fileEntries != null) {
                    if (fileEntries.size() < 1)
                        fileListActivity.emptyView.setVisibility(View.VISIBLE);
                    else
                        fileListActivity.emptyView.setVisibility(View.GONE);
                } else
                    fileListActivity.emptyView.setVisibility(View.VISIBLE);
                return;
            case 13:
                ArchiveEntry archiveEntry = (ArchiveEntry) div;
                // Only zip entries set zipStream; for other entries it keeps its previous value. A
                // zip that cannot be opened leaves it null, so there is nothing to list.
                if (archiveEntry.isZip) {
                    try {
                        inputStream = new FileInputStream(archiveEntry.file);
                    } catch (FileNotFoundException e) {
                        // A missing file prints the stack trace and leaves inputStream null, which
                        // the next statement turns into a null zipStream.
                        e.printStackTrace();
                    }
                    ((FileListActivity) argument).zipStream = inputStream == null ? null : new ZipInputStream(inputStream);
                }
                return;
            case 14:
                ((View) div).setVisibility(View.VISIBLE);
                HideViewClickListener downloadListener = (HideViewClickListener) argument;
                Intent intent = new Intent(downloadListener.activity, FileListActivity.class);
                // Kind 14 opens the list screen on the Download folder under external storage and
                // creates that folder with mkdir if it is missing, which makes only the last
                // folder level. Unlike 15 and default, it leaves FileListActivity.sortBy
                // unchanged.
                File saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
                if (!saveFile.exists())
                    saveFile.mkdir();
                intent.putExtra("path", saveFile.getPath());
                downloadListener.activity.startActivity(intent);
                return;
            case 15:
                ((View) div).setVisibility(View.VISIBLE);
                HideViewClickListener compressedListener = (HideViewClickListener) argument;
                Intent intent2 = new Intent(compressedListener.activity, FileListActivity.class);
                // The static sort order is reset to 0 before the screen starts, so the new list
                // opens with it.
                FileListActivity.sortBy = 0;
                File file2 = new File(Environment.getExternalStorageDirectory() + "/Zip Extractor-Compressed");
                if (!file2.exists())
                    file2.mkdir();
                intent2.putExtra("path", file2.getPath());
                compressedListener.activity.startActivity(intent2);
                return;
            // Any kind not listed above, such as 16, lands here and opens the extracted-files
            // folder.
            default:
                ((View) div).setVisibility(View.VISIBLE);
                HideViewClickListener extractedListener = (HideViewClickListener) argument;
                Intent intent3 = new Intent(extractedListener.activity, FileListActivity.class);
                FileListActivity.sortBy = 0;
                File file3 = new File(Environment.getExternalStorageDirectory() + "/Zip Extractor-Extracted");
                if (!file3.exists())
                    file3.mkdir();
                intent3.putExtra("path", file3.getPath());
                extractedListener.activity.startActivity(intent3);
                return;
        }
    }
}
