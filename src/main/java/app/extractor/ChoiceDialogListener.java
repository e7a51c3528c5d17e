/*
 * Click handler for one button of a choice dialog: the mode set at construction decides which
 * number, 0 to 4, goes to the callback with an empty name, and the dialog is then closed. Each
 * button gets its own instance with its own mode.
 */
package app.extractor;

import android.app.Dialog;
import android.view.View;

import app.callbacks.FileActionCallback;

public final class ChoiceDialogListener implements View.OnClickListener {
    public final OptionCallback callback;
    public final Dialog dialog;
    public final int mode;

    public ChoiceDialogListener(FileActionCallback callback, Dialog dialog, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 to 3 report their own value, and any other mode, negative ones included, reports
        // 4.
        switch (this.mode) {
            case 0:
                // When the callback is null, modes 0 and 1 report nothing and leave the dialog
                // open.
                if (this.callback != null) {
                    this.callback.onOptionSelected(0, "");
                    this.dialog.dismiss();
                }
                break;
            case 1:
                if (this.callback != null) {
                    this.callback.onOptionSelected(1, "");
                    this.dialog.dismiss();
                }
                break;
            case 2:
                this.callback.onOptionSelected(2, "");
                this.dialog.dismiss();
                break;
            case 3:
                this.callback.onOptionSelected(3, "");
                this.dialog.dismiss();
                break;
            default:
                this.callback.onOptionSelected(4, "");
                this.dialog.dismiss();
        }

    }
}
