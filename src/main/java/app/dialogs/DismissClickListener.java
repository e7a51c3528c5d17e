package app.dialogs;

import android.content.DialogInterface;

/**
 * Closes the dialog. Kind 0 is the info dialog of the contact menu, kind 1 the language list.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
