/*
 * Dismiss listener that takes no action when a dialog closes, and the mode argument is not kept.
 */
package app.extractor;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public DismissListener(int mode) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
