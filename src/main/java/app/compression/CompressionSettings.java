package app.compression;

import android.app.Service;
import android.content.Intent;

import java.io.File;

import app.extractor.ProgressListener;
import app.images.DeleteRunnable;
import henry.zip.file.extractor.R;
import henry.zip.file.extractor.service.BatchZipExtractionService;
import henry.zip.file.extractor.service.ZipFileOperationService;

/**
 * Where a running job's progress and end go. Progress becomes the "converting" broadcast; at the
 * end the staged copy is removed and the service that runs the job finishes it.
 */
public final class CompressionSettings implements ProgressListener {
    /**
     * ZipFileOperationService or BatchZipExtractionService.
     */
    public final Service service;
    // 0 compress, 1 extract: picks the progress text.
    public final int operationType;
    // The copy made under "Processing", or null when nothing was staged.
    public final File stagingDir;

    public CompressionSettings(Service service, int operationType, File stagingDir) {
        this.service = service;
        this.operationType = operationType;
        this.stagingDir = stagingDir;
    }

    @Override
    public void onProgress(String name, int done, int total) {
        int text = operationType == 0 ? R.string.engine_progress_compress : R.string.engine_progress_extract;
        Intent intent = new Intent("converting");
        intent.putExtra("batch_operation_progress", service.getString(text, done, total, name));
        service.sendBroadcast(intent);
    }

    @Override
    public void onFinished(int status, String outputPath) {
        if (stagingDir != null) {
            DeleteRunnable.delete(stagingDir);
        }
        if (service instanceof BatchZipExtractionService) {
            ((BatchZipExtractionService) service).finish(status, outputPath);
        } else {
            ((ZipFileOperationService) service).finish(status, outputPath);
        }
    }
}
