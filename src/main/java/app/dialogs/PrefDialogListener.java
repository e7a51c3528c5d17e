package app.dialogs;

import android.content.DialogInterface;

import app.picker.FilePicker;
import app.picker.SelectionMode;

/**
 * Takes the storage source chosen in FilePicker's source dialog and opens the document picker
 * there. The tapped row index is the source option launchPicker reads.
 */
public final class PrefDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FilePicker filePicker;
    public final SelectionMode mode;
    public final String mimeType;

    public PrefDialogListener(FilePicker filePicker, int kind, SelectionMode mode, String mimeType) {
        this.kind = kind;
        this.filePicker = filePicker;
        this.mode = mode;
        this.mimeType = mimeType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.filePicker.launchPicker(which, this.mode, this.mimeType, true);
    }
}
