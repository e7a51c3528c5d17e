package app.extractor;

import android.content.Intent;

/**
 * Receives the "converting" and "converting_finished" broadcasts of the archive services.
 */
public interface ServiceCallback {
    void onServiceResult(Intent intent);
}
