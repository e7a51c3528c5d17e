/*
 * Confirm button handler for a dialog with two radio choices. It turns the checked radio id into
 * an option, 3 for extract_to and 2 for compress_to, and then closes the dialog and reports the
 * option with an empty name.
 */
package app.extractor;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.lifecycle.OptionSelectionListener;
import henry.zip.file.extractor.R;

public final class CompressionOptionListener implements View.OnClickListener {
    public final RadioGroup group;
    public final Context context;
    public final Dialog dialog;
    public final OptionCallback callback;

    public CompressionOptionListener(RadioGroup group, Context context, Dialog dialog, OptionSelectionListener callback) {
        this.group = group;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        int checkedId = this.group.getCheckedRadioButtonId();
        int option;
        if (checkedId == R.id.extract_to) {
           option = 3;
        } else {
           // -1 marks that no usable choice was found, and the compress_to test below may still
           // replace it.
           option = -1;
        }

        if (checkedId == R.id.compress_to) {
           option = 2;
        }

        // With nothing checked, the dialog stays open and a short toast asks for a choice.
        if (option == -1) {
           Context context = this.context;
           Toast.makeText(context, context.getString(R.string.select_an_option), Toast.LENGTH_SHORT).show();
        } else {
           // The dialog closes before the callback runs.
           this.dialog.dismiss();
           this.callback.onOptionSelected(option, "");
        }
    }

}
