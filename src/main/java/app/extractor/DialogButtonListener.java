/*
 * Button handler for alert dialogs whose target object depends on the mode, and every mode closes
 * the dialog first. Mode 1 treats the target as an Activity and shows a permission-denied alert
 * whose button gets a mode-0 listener wrapping this one. Mode 0 then finishes that Activity, and
 * any other mode reports a refusal to a PermissionResultCallback target.
 */
package app.extractor;

import android.app.Activity;
import android.content.DialogInterface;

import henry.zip.file.extractor.R;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int mode;

    public DialogButtonListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                ((Activity)((DialogButtonListener)this.target).target).finish();
                break;
            case 1:
                dialog.dismiss();
                Activity activity = (Activity)this.target;
                com.bumptech.glide.DialogUtils.showAlert(activity, activity.getString(R.string.permission_denied), activity.getString(R.string.app_requires_permission_to_start), activity.getString(R.string.okay), null, new DialogButtonListener(this, 0), null);
                break;
            default:
                dialog.dismiss();
                ((PermissionResultCallback)this.target).onPermissionResult(false);
        }

    }
}
