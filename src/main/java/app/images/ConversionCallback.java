/*
 * One class serves several unrelated callbacks, and what context and quality mean depends on the
 * method called: compressing a Bitmap for Glide, building a billing result, forwarding picked
 * paths to a file-count dialog, opening the archive screen after a permission result, writing
 * compression settings and starting compression, and finishing the extraction service. Each method
 * casts context to the type it needs, so an instance must be built with the context that matches
 * the method that will be called on it.
 */
package app.images;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import app.extractor.OptionCallback;
import app.extractor.PermissionResultCallback;
import app.callbacks.ImagePickerRunnable;
import app.callbacks.PickerClickListener;
import app.callbacks.VideoPickerRunnable;
import app.lifecycle.OptionSelectionListener;
import app.picker.PickCallback;
import settings.SettingsStore;
import henry.zip.file.extractor.ArchiveActivity;
import henry.zip.file.extractor.MainActivity;
import henry.zip.file.extractor.R;
import henry.zip.file.extractor.service.BatchZipExtractionService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Shared callback; what {@code context} and {@code quality} hold depends on the method used.
 */
public final class ConversionCallback implements ResourceTranscoder, OptionCallback, PickCallback, PermissionResultCallback {
    public Object context;
    public int quality;

    public ConversionCallback() {
        this.context = "";
    }

    public ConversionCallback(Object context, int quality) {
        this.context = context;
        this.quality = quality;
    }

    /**
     * context must be the BatchZipExtractionService. This sets the update flag in preferences and
     * broadcasts "converting_finished" with the status. It then copies the status, output location
     * 3 and operation type 1 into the service's static fields, shows a toast only for status 0,
     * and stops the service as its last step.
     */
    public void notifyConversionFinished(int status) {
        BatchZipExtractionService converterService = (BatchZipExtractionService) context;
        com.bumptech.glide.PreferenceUtils.putFlag(converterService.appContext, "zip_operation_update", true);
        Intent messageIntent = new Intent("converting_finished");
        messageIntent.putExtra("file_path", "");
        messageIntent.putExtra("status", status);
        messageIntent.putExtra("output_location", 3);
        messageIntent.putExtra("operation_type", 1);
        messageIntent.putExtra("service_started_by", converterService.startedBy);
        converterService.appContext.sendBroadcast(messageIntent);
        BatchZipExtractionService.resultCode = status;
        BatchZipExtractionService.outputLocation = 3;
        BatchZipExtractionService.operationType = 1;
        if (status == 0) {
            Toast.makeText(converterService.appContext, converterService.getText(R.string.finished), Toast.LENGTH_SHORT).show();
        }
        Log.e("nnnn", "Service stopped");
        converterService.stopSelf();
    }

    /**
     * quality becomes the response code and context the debug message, so context must be a String
     * here; the no-argument constructor gives response code 0.
     */
    public BillingResult toResult() {
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = quality;
        billingResult.debugMessage = ((String)context);
        return billingResult;
    }

    /**
     * quality picks the owner: 1 means context is a VideoPickerRunnable, and any other value an
     * ImagePickerRunnable. Each non-null string is parsed as a URI, and the dialog opens only when
     * at least one URI remains, so a list holding only nulls shows nothing.
     */
    public void sendUris(ArrayList arrayList) {
        switch (quality) {
            case 1:
                ArrayList<Uri> uriToSend = new ArrayList<>();
                // Any exception from the casts, the parsing or the dialog is caught and dropped,
                // so the call never throws and may show nothing.
                try {
                    for (String s : (ArrayList<String>) arrayList) {
                        if (s != null) {
                            Uri fromFile = Uri.parse(s);
                            uriToSend.add(fromFile);
                        }
                    }
                    if (uriToSend.size() > 0) {
                        ((VideoPickerRunnable)context).owner.activity.showFileCountDialog(((VideoPickerRunnable)context).owner.activity.activity, uriToSend);
                    }
                } catch (Exception e) {}
                break;
            default:
                ArrayList<Uri> uriList = new ArrayList<>();
                try {
                    for (String s : (ArrayList<String>) arrayList) {
                        if (s != null) {
                            Uri fromFile = Uri.parse(s);
                            uriList.add(fromFile);
                        }
                    }
                    if (uriList.size() > 0) {
                        ((ImagePickerRunnable)context).owner.activity.showFileCountDialog(((ImagePickerRunnable)context).owner.activity.activity, uriList);
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * context must be a PickerClickListener; only a true result opens ArchiveActivity, and false
     * does nothing.
     */
    @Override
    public void onPermissionResult(boolean is_archive) {
        if (is_archive) {
            PickerClickListener pickerClickListener = (PickerClickListener) context;

            // Create an Intent to start the ArchiveActivity
            Intent pickIntent = new Intent(pickerClickListener.activity.context, ArchiveActivity.class);
            pickerClickListener.activity.startActivity(pickIntent); // Start the ArchiveActivity
        }
    }

    /**
     * context holds the Bitmap.CompressFormat and quality holds the 0 to 100 compression quality.
     * The bitmap is compressed into the byte array before rawData is recycled, because recycling
     * first would release the bitmap while it is still being read.
     */
    @Override
    public Resource transcode(Resource rawData, Options options) {
        // Use quality to compress the image with ByteArrayOutputStream
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ((Bitmap)rawData.get()).compress(((Bitmap.CompressFormat)context), quality, outputStream);

        // Release the original raw data
        rawData.recycle();

        // Return a new BytesResource with the compressed image
        return new BytesResource(outputStream.toByteArray());
    }

    /**
     * formatExtension maps the option index to a format string. When it yields one, the method
     * fills the shared SettingsStore: the URIs come from the OptionSelectionListener in context,
     * title becomes the archive name, and mode, output location and startedBy are fixed to 0, 3
     * and 0.
     */
    @Override
    public void onOptionSelected(int i, String title) {
        String extractionMode = com.bumptech.glide.FileHelpers.formatExtension(i);
        // An empty mode string ignores the selection. All settings are written before
        // startCompression() reads them.
        if (extractionMode.isEmpty()) {
            return;
        }
        SettingsStore.getInstance().inputsAreUris = true;
        SettingsStore.getInstance().files = (ArrayList) ((OptionSelectionListener) context).uris;
        SettingsStore.getInstance().archiveName = title;
        SettingsStore.getInstance().format = extractionMode;
        SettingsStore.getInstance().mode = 0;
        SettingsStore.getInstance().outputLocation = 3;
        SettingsStore.getInstance().startedBy = 0;
        ((MainActivity) ((OptionSelectionListener) context).activity).startCompression();
    }
}
