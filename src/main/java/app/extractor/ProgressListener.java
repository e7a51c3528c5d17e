package app.extractor;

/**
 * Hears from Compressor while it works. Both methods are called on the main thread.
 */
public interface ProgressListener {
    /**
     * Item number done (from 1) of total is being written or read; name is its path or the
     * archive's name.
     */
    void onProgress(String name, int done, int total);

    /**
     * The work has ended. status is 0 when everything went well and non-zero otherwise;
     * outputPath is the archive or folder written.
     */
    void onFinished(int status, String outputPath);
}
