/*
 * Compresses a staged folder into a new archive on shared storage once the task is ready. The
 * source is the folder named fileName under the app's external "Processing" directory. The archive
 * goes into the "Zip Extractor-Compressed" folder at the root of external storage, and the
 * compressor writes it with the given extension while reporting to the callback. The mode value
 * does not change the result, because every branch takes the same steps.
 */
package app.extractor;

import android.content.Context;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;

import app.model.ArchiveEntry;
import app.compression.CompressionSettings;
import app.compression.Compressor;

public final class CompressArchiveTask implements ArchiveTask {
    public final Compressor compressor;
    public final String fileName;
    public final String extension;
    public final Context context;
    public final ProgressListener callback;
    public final int mode;

    public CompressArchiveTask(Compressor compressor, String fileName, String extension, Context context, CompressionSettings callback, int mode) {
        this.mode = mode;
        this.compressor = compressor;
        this.fileName = fileName;
        this.extension = extension;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onReady() {
        File outputFile;
        String outputName;
        File sourceDir;
        File outputDir;
        switch (this.mode) {
            case 0:
                outputDir = new File(Environment.getExternalStorageDirectory() + "/Zip Extractor-Compressed");
                if (!outputDir.exists()) {
                    // mkdir creates only this last folder level, unlike mkdirs.
                    outputDir.mkdir();
                }

                // uniqueName gets the folder as a DocumentFile, the base name and the dotted
                // suffix. For example, fileName "photos" with extension "zip" gives the suffix
                // ".zip", and the name it returns becomes the output file's name.
                outputName = Compressor.uniqueName(DocumentFile.fromFile(outputDir), this.fileName, "." + this.extension);
                outputFile = new File(outputDir, outputName);
                if (!outputFile.exists()) {
                    try {
                        // If creation throws, the trace is printed and compression still goes
                        // ahead with the same path.
                        outputFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // getExternalFilesDir supplies the Processing directory, but the folder named
                // fileName inside it is not created here, so it is expected to hold the items to
                // compress already.
                sourceDir = new File(this.context.getExternalFilesDir("Processing"), this.fileName);
                this.compressor.compress(new ArchiveEntry(this.fileName, sourceDir.getPath()), outputFile.getAbsolutePath(), this.extension, this.callback);
                break;
            default:
                outputDir = new File(Environment.getExternalStorageDirectory() + "/Zip Extractor-Compressed");
                if (!outputDir.exists()) {
                    outputDir.mkdir();
                }

                outputName = Compressor.uniqueName(DocumentFile.fromFile(outputDir), this.fileName, "." + this.extension);
                outputFile = new File(outputDir, outputName);
                if (!outputFile.exists()) {
                    try {
                        outputFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                sourceDir = new File(this.context.getExternalFilesDir("Processing"), this.fileName);
                this.compressor.compress(new ArchiveEntry(this.fileName, sourceDir.getPath()), outputFile.getAbsolutePath(), this.extension, this.callback);
        }

    }
}
