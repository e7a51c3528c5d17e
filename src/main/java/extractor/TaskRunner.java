package extractor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.extractor.ArchiveTask;

/**
 * Runs work off the main thread, then its completion step on the main thread.
 */
public final class TaskRunner {
    /**
     * One background thread for every task, so tasks run one at a time in the order they were
     * handed in.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The completion step is posted to the main looper once work has returned. When work throws,
     * the completion step does not run.
     */
    public static void execute(Runnable work, ArchiveTask done) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            work.run();
            mainHandler.post(done::onReady);
        });
    }
}
