/*
 * Turns Dexter's multi-permission result for the storage request into a single yes or no for the
 * owner's callback. The answer is true only when every requested permission is granted.
 */
package app.extractor;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public final class PermissionsRationaleListener implements MultiplePermissionsListener {
    public final StoragePermissionClickListener owner;

    public PermissionsRationaleListener(StoragePermissionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List report, PermissionToken token) {
        // When a rationale is due, the answer is reported as a refusal at once.
        this.owner.callback.onPermissionResult(false);
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            this.owner.callback.onPermissionResult(true);
        } else {
            this.owner.callback.onPermissionResult(false);
        }

    }
}
