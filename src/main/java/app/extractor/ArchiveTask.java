package app.extractor;

/**
 * A task's completion step. The runners call it on the main thread once their background work
 * has finished.
 */
public interface ArchiveTask {
    void onReady();
}
