package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Kind 1: target is an activity (MainActivity for the storage denial) which is closed with the
 * dialog. Kind 2 and any other kind: target is the FilePicker, and only the dialog closes.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ExitDialogListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1:
                dialog.dismiss();
                ((Activity) this.target).finish();
                return;
            default:
                dialog.dismiss();
        }
    }
}
