/*
 * Reacts on MainActivity to service broadcasts and to permission answers. For progress events it
 * keeps a single progress holder in activity.progressDialog, creating it once and updating its
 * text afterwards. A finished-operation event dismisses that holder and may report the outcome. A
 * permission answer either starts ZipFileOperationService behind a compressing progress holder or
 * re-handles the activity's start intent.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import app.ads.AdManager;
import app.extractor.PermissionResultCallback;
import app.extractor.ServiceCallback;
import app.images.StrategyHolder;

import henry.zip.file.extractor.MainActivity;
import henry.zip.file.extractor.R;
import henry.zip.file.extractor.service.BatchZipExtractionService;
import henry.zip.file.extractor.service.ZipFileOperationService;

import compat.NotificationChannelFactory;

/**
 * Handles service events and broadcast receiver callbacks.
 */
public final class ServiceEventHandler implements ServiceCallback, PermissionResultCallback {

    public final int kind;
    public final MainActivity activity;

    public ServiceEventHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onServiceResult(Intent intent) {

        int kind = this.kind;

        MainActivity activity = this.activity;

        switch (kind){

            case 0:
                if (intent != null) {

                    // getStringExtra gives null when the extra is missing, and that null is then
                    // used as the dialog text.
                    String message = intent.getStringExtra("batch_operation_progress");

                    // On the first progress event the holder is created and shown, then kept for
                    // reuse by later events.
                    if (activity.progressDialog == null) {
                        StrategyHolder progressHolder = com.bumptech.glide.DialogUtils.showProgress(activity.activity, message);
                        activity.progressDialog = progressHolder;

                        // primary is shown only when present, and the cast requires it to be a
                        // Dialog.
                        if (progressHolder.primary != null)
                            ((Dialog) progressHolder.primary).show();

                    } else {

                        if (activity.progressDialog.primary != null) {

                            // secondary is the TextView that tracks each new message. It is
                            // updated only while primary exists.
                            if (activity.progressDialog.secondary != null)
                                ((TextView) activity.progressDialog.secondary).setText(message);

                        }

                        // show runs on every progress event, which also brings back a holder
                        // dismissed by an earlier completion event.
                        if (activity.progressDialog.primary != null)
                            ((Dialog) activity.progressDialog.primary).show();
                    }
                }

                return;

            default:
                if (intent != null) {

                    // The holder is dismissed but stays in progressDialog, so a later progress
                    // event reuses and re-shows it.
                    if (activity.progressDialog != null) activity.progressDialog.dismissDialog();


                    // Missing extras default to -1, except service_started_by, which defaults to
                    // 0. An intent without that extra therefore counts as started by 0.
                    int result = intent.getIntExtra("status", -1);
                    int destination = intent.getIntExtra("output_location", -1);
                    int taskType = intent.getIntExtra("operation_type", -1);
                    // For example, status 0, output_location 3, service_started_by 0 and
                    // operation_type 0 reset both fields to -1 and show the compress-finished
                    // message. The same intent with output_location 2 only dismisses the holder.
                    int startMode = intent.getIntExtra("service_started_by", 0);

                    // Only service_started_by 0, output_location 3 and status 0 reset outputLocation.
                    // Both services' fields are reset, so onResume does not report the outcome again.
                    // While the activity is alive, this then calls FileHelpers.showCompressFinished for operation_type 0 and
                    // FileHelpers.showExtractFinished otherwise.
                    if (startMode == 0 && destination == 3 && result == 0) {

                        ZipFileOperationService.outputLocation = BatchZipExtractionService.outputLocation = -1;

                        // The reset above happens even when the activity is destroyed; only the
                        // message is skipped.
                        if (!activity.activity.isDestroyed())

                            if (taskType == 0) {
                                com.bumptech.glide.FileHelpers.showCompressFinished(activity.activity, false);
                            } else {
                                com.bumptech.glide.FileHelpers.showExtractFinished(activity.activity, false);
                            }
                    }

                }
        }


    }

    @Override
    public final void onPermissionResult(boolean isGranted) {


        int kind = this.kind;

        MainActivity activity = this.activity;

        switch (kind){

            case 1:

                // The flag is stored as true whatever isGranted holds, so later jobs skip the
                // permission request.
                com.bumptech.glide.PreferenceUtils.putFlag(activity.activity, "notification_permission", true);

                StrategyHolder progressHolder =
                        com.bumptech.glide.DialogUtils.showProgress(
                                activity.activity,
                                activity.getString(R.string.compressing));

                // Stored here so that the progress events in onServiceResult reuse this holder and
                // update its text instead of creating another.
                activity.progressDialog = progressHolder;

                AdManager adManager = activity.adManager;

                // A null adManager only skips counting the impression; the service still starts.
                if (adManager != null) adManager.countImpression();

                // The intent carries no extras.
                Intent intent = new Intent(activity.activity, ZipFileOperationService.class);

                // From API 26 a plain startService from the background can be refused, so the
                // service is started through NotificationChannelFactory.startForegroundService.
                if (Build.VERSION.SDK_INT >= 26) {

                    NotificationChannelFactory.startForegroundService(activity.activity, intent);

                } else {

                    activity.activity.startService(intent);
                }

                return;

            default:
                if (isGranted) {

                    try {

                        // An exception from handling the start intent is printed and swallowed, so
                        // the activity keeps running.
                        activity.handleIntent(activity.getIntent());



                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }




        }




    }
}
