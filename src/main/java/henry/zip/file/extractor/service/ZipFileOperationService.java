package henry.zip.file.extractor.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.compression.CompressionSettings;
import app.compression.Compressor;
import app.extractor.ArchiveTask;
import app.extractor.CompressArchiveTask;
import app.extractor.CompressFolderTask;
import app.extractor.FileCopyTask;
import app.extractor.NotificationHelper;
import extractor.TaskRunner;
import settings.SettingsStore;

/**
 * Runs the job a screen wrote into SettingsStore: mode 0 compresses store.files into one archive,
 * mode 1 extracts store.entry. The result goes out as the "converting_finished" broadcast and
 * stays in the static fields, which the screens read in onResume.
 */
public final class ZipFileOperationService extends Service {
    public static boolean running;
    // 0 when the last job succeeded.
    public static int resultCode = -1;
    // 2 into the destination folder, 3 into the fixed folder; the screens reset it to -1 once
    // they have shown the result.
    public static int outputLocation = -1;
    // 0 compress, 1 extract.
    public static int operationType = -1;
    // Path of the archive or folder written.
    public static String outputName = "";

    // The running job: who started it (sent back as service_started_by), its output location
    // and its operation type.
    public int startedBy;
    public int location;
    public int type;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Compression stages the inputs under "Processing/<archiveName>" (FileCopyTask on TaskRunner),
     * then CompressArchiveTask or CompressFolderTask writes the archive; extraction goes straight
     * to Compressor. Either way CompressionSettings gets the end and calls finish.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startInForeground(this, 1);
        running = true;
        SettingsStore store = SettingsStore.getInstance();
        startedBy = store.startedBy;
        // Only location 2 writes into destination. Location 3, which MainActivity's compress jobs
        // set, goes to the fixed folder.
        location = store.outputLocation == 2 ? 2 : 3;
        type = store.mode == 0 ? 0 : 1;
        Compressor.prepare(this);
        Compressor compressor = new Compressor();
        if (type == 0) {
            File staging = new File(getExternalFilesDir("Processing"), store.archiveName);
            CompressionSettings settings = new CompressionSettings(this, 0, staging);
            // The compress dialog offers a password for zip only.
            if ("zip".equals(store.format) && store.passwordEnabled) {
                compressor.password = store.password;
            }
            ArchiveTask compress;
            if (location == 2) {
                compress = new CompressFolderTask(compressor, store.destination, store.archiveName, store.format, this, settings);
            } else {
                compress = new CompressArchiveTask(compressor, store.archiveName, store.format, this, settings, 0);
            }
            TaskRunner.execute(stagingTask(this, store.files, store.inputsAreUris, store.archiveName), compress);
        } else {
            String archivePath = store.entry.path;
            File outDir = outputFolder(location, store.destination, baseName(new File(archivePath).getName()));
            compressor.extract(Collections.singletonList(archivePath), Collections.singletonList(outDir.getPath()),
                    Collections.singletonList(store.passwords.get(archivePath)), new CompressionSettings(this, 1, null));
        }
        return START_NOT_STICKY;
    }

    /**
     * Ends the job: the static fields, the "zip_operation_update" pref the screens check in
     * onResume, the "converting_finished" broadcast, then the service stops.
     */
    public void finish(int status, String outputPath) {
        resultCode = status;
        outputLocation = location;
        operationType = type;
        outputName = outputPath;
        running = false;
        // FileListActivity's jobs never write inputsAreUris, so a flag left by an earlier job
        // would make them stage their paths as Uris.
        SettingsStore.getInstance().inputsAreUris = false;
        com.bumptech.glide.PreferenceUtils.putFlag(this, "zip_operation_update", true);
        Intent intent = new Intent("converting_finished");
        intent.putExtra("status", status);
        intent.putExtra("output_location", location);
        intent.putExtra("operation_type", type);
        intent.putExtra("file_path", outputPath);
        intent.putExtra("service_started_by", startedBy);
        sendBroadcast(intent);
        stopSelf();
    }

    /**
     * The foreground notification of both services, on NotificationHelper's channel.
     */
    public static void startInForeground(Service service, int id) {
        NotificationHelper.createChannel(service);
        Notification notification = NotificationHelper.createNotificationBuilder(service).build();
        if (Build.VERSION.SDK_INT >= 29) {
            service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            service.startForeground(id, notification);
        }
    }

    /**
     * Copies files into "Processing/<folderName>". With uris set they are content Uris, which
     * the screens hand over as Uri objects or as uri strings (FileCopyTask mode 0 wants Uris);
     * otherwise they are paths (mode 1).
     */
    public static FileCopyTask stagingTask(Context context, List files, boolean uris, String folderName) {
        if (!uris) {
            return new FileCopyTask(files, context, folderName, 1);
        }
        ArrayList<Uri> list = new ArrayList<>();
        for (Object file : files) {
            list.add(toUri(file));
        }
        return new FileCopyTask(list, context, folderName, 0);
    }

    public static Uri toUri(Object file) {
        return file == null || file instanceof Uri ? (Uri) file : Uri.parse(file.toString());
    }

    /**
     * destination/<baseName> for location 2, otherwise "Zip Extractor-Extracted/<baseName>" under
     * external storage.
     */
    public static File outputFolder(int location, String destination, String baseName) {
        if (location == 2) {
            return new File(destination, baseName);
        }
        return new File(Environment.getExternalStorageDirectory() + "/Zip Extractor-Extracted", baseName);
    }

    /**
     * The name without its last extension: "photos.zip" gives "photos", "a.tar.gz" gives "a.tar".
     */
    public static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
