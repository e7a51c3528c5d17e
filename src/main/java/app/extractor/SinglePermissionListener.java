package app.extractor;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Turns a single permission outcome into the owner's boolean callback.
 */
public final class SinglePermissionListener implements PermissionListener {
    public final NotificationPermissionClickListener owner;

    public SinglePermissionListener(NotificationPermissionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPermissionDenied(PermissionDeniedResponse response) {
        this.owner.callback.onPermissionResult(false);
    }

    @Override
    public final void onPermissionGranted(PermissionGrantedResponse response) {
        this.owner.callback.onPermissionResult(true);
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // The explanation dialog was the rationale: the system prompt is shown, and its answer
        // reaches the owner through the two methods above.
        token.continuePermissionRequest();
    }
}
