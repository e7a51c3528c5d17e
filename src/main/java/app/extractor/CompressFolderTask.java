/*
 * Compresses the staged folder named fileName, under the app's external "Processing" directory,
 * into a new archive in a folder the caller chooses. The target folder and its parents are created
 * if missing, and a free name is picked there for the archive. An empty file is then made, and the
 * compressor writes to it with the given extension, reporting through the callback.
 */
package app.extractor;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;

import app.model.ArchiveEntry;
import app.compression.CompressionSettings;
import app.compression.Compressor;

public final class CompressFolderTask implements ArchiveTask {
    public final Compressor compressor;
    public final String folderPath;
    public final String fileName;
    public final String extension;
    public final Context context;
    public final ProgressListener callback;

    public CompressFolderTask(Compressor compressor, String folderPath, String fileName, String extension, Context context, CompressionSettings callback) {
        this.compressor = compressor;
        this.folderPath = folderPath;
        this.fileName = fileName;
        this.extension = extension;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onReady() {
        File outputDir = new File(this.folderPath);
        // mkdirs also makes any missing parent folders.
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        DocumentFile outputDocument = DocumentFile.fromFile(outputDir);
        // The suffix carries the dot, so an extension of "7z" gives ".7z", and uniqueName receives
        // a ready file ending.
        String suffix = "." + this.extension;
        String outputName = Compressor.uniqueName(outputDocument, this.fileName, suffix);
        File outputFile = new File(outputDir, outputName);
        if (!outputFile.exists()) {
            try {
                // A failed creation is only printed, and the compress call below runs either way.
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File sourceDir = new File(this.context.getExternalFilesDir("Processing"), this.fileName);
        this.compressor.compress(new ArchiveEntry(this.fileName, sourceDir.getPath()), outputFile.getAbsolutePath(), this.extension, this.callback);
    }
}
