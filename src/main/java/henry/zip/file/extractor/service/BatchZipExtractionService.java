package henry.zip.file.extractor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;

import app.compression.CompressionSettings;
import app.compression.Compressor;
import app.images.ConversionCallback;
import extractor.TaskRunner;
import settings.SettingsStore;

/**
 * Extracts every archive of SettingsStore.files, each into its own folder named after it. The
 * files are paths, or content uris (Uri objects or uri strings) when inputsAreUris is set; those
 * are first copied into "Processing". The job ends through ConversionCallback.
 */
public final class BatchZipExtractionService extends Service {
    public static boolean running;
    // 0 when the last job succeeded.
    public static int resultCode = -1;
    // Always 3 (the fixed folder) once a job has ended; the screens reset it to -1.
    public static int outputLocation = -1;
    // Always 1 (extract) once a job has ended.
    public static int operationType = -1;
    // Folder of the last archive extracted.
    public static String outputName = "";

    // The context ConversionCallback.notifyConversionFinished sends through.
    public Context appContext;
    // Who started the job, sent back as service_started_by.
    public int startedBy;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ZipFileOperationService.startInForeground(this, 2);
        running = true;
        appContext = getApplicationContext();
        SettingsStore store = SettingsStore.getInstance();
        startedBy = store.startedBy;
        int location = store.outputLocation == 2 ? 2 : 3;
        Compressor.prepare(this);
        ArrayList<String> archives = new ArrayList<>();
        ArrayList<String> outputs = new ArrayList<>();
        ArrayList<String> passwords = new ArrayList<>();
        // Content uris are copied into "Processing/Extraction" first; FileCopyTask names each copy
        // after the document's display name.
        File staging = store.inputsAreUris ? new File(getExternalFilesDir("Processing"), "Extraction") : null;
        for (Object file : store.files) {
            // A path, or the uri string that also keys its password.
            String key = file.toString();
            String name = staging == null ? new File(key).getName()
                    : DocumentFile.fromSingleUri(this, ZipFileOperationService.toUri(file)).getName();
            archives.add(staging == null ? key : new File(staging, name).getPath());
            outputs.add(ZipFileOperationService.outputFolder(location, store.destination, ZipFileOperationService.baseName(name)).getPath());
            passwords.add(store.passwords.get(key));
        }
        CompressionSettings settings = new CompressionSettings(this, 1, staging);
        if (staging == null) {
            new Compressor().extract(archives, outputs, passwords, settings);
        } else {
            TaskRunner.execute(ZipFileOperationService.stagingTask(this, store.files, true, "Extraction"),
                    () -> new Compressor().extract(archives, outputs, passwords, settings));
        }
        return START_NOT_STICKY;
    }

    /**
     * ConversionCallback sends "converting_finished", sets resultCode, outputLocation and
     * operationType, and stops the service; running and outputName are set here first.
     */
    public void finish(int status, String outputPath) {
        running = false;
        outputName = outputPath;
        // A later job from FileListActivity does not write inputsAreUris.
        SettingsStore.getInstance().inputsAreUris = false;
        new ConversionCallback(this, 0).notifyConversionFinished(status);
    }
}
