package henry.zip.file.extractor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
 * files are paths, or content uris (Uri objects or uri strings) when keepOriginal is set; those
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
        startedBy = store.pending;
        int location = store.action == 2 ? 2 : 3;
        Compressor.prepare(this);
        ArrayList<String> archives = new ArrayList<>();
        ArrayList<String> outputs = new ArrayList<>();
        ArrayList<String> passwords = new ArrayList<>();
        if (store.keepOriginal) {
            // FileCopyTask names each copy after the document's display name.
            File staging = new File(getExternalFilesDir("Processing"), "Extraction");
            for (Object file : store.files) {
                Uri uri = ZipFileOperationService.toUri(file);
                String name = DocumentFile.fromSingleUri(this, uri).getName();
                archives.add(new File(staging, name).getPath());
                outputs.add(ZipFileOperationService.outputFolder(location, store.destination, ZipFileOperationService.baseName(name)).getPath());
                passwords.add(store.outputNames.get(uri.toString()));
            }
            TaskRunner.execute(ZipFileOperationService.stagingTask(this, store.files, true, "Extraction"),
                    () -> new Compressor().extract(archives, outputs, passwords, new CompressionSettings(this, 1, staging)));
        } else {
            for (Object file : store.files) {
                String path = (String) file;
                archives.add(path);
                outputs.add(ZipFileOperationService.outputFolder(location, store.destination, ZipFileOperationService.baseName(new File(path).getName())).getPath());
                passwords.add(store.outputNames.get(path));
            }
            new Compressor().extract(archives, outputs, passwords, new CompressionSettings(this, 1, null));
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
        // A later job from FileListActivity does not write keepOriginal.
        SettingsStore.getInstance().keepOriginal = false;
        new ConversionCallback(this, 0).notifyConversionFinished(status);
    }
}
