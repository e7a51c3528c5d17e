package app.picker;

import java.util.ArrayList;

/**
 * Receives the uri strings picked in the document picker.
 */
public interface PickCallback {
    void sendUris(ArrayList uris);
}
