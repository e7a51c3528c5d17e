/*
 * Confirm handler for the output dialog that checks the form and passes the result on. The output
 * folder name must be non-blank after trimming, and so must the password if the password box is
 * ticked. Otherwise the empty field gets focus and an error. On success, the password state goes
 * into the shared SettingsStore, and the callback gets the current static compression format with
 * the trimmed folder name before the dialog closes.
 */
package app.extractor;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import settings.SettingsStore;
import henry.zip.file.extractor.R;

public final class ExtractDialogListener implements View.OnClickListener {
    public final EditText outputFolderInput;
    public final CheckBox passwordCheckBox;
    public final EditText passwordInput;
    public final Context context;
    public final OptionCallback callback;
    public final Dialog dialog;

    public ExtractDialogListener(EditText outputFolderInput, CheckBox passwordCheckBox, EditText passwordInput, AppCompatActivity context, OptionCallback callback, Dialog dialog) {
        this.outputFolderInput = outputFolderInput;
        this.passwordCheckBox = passwordCheckBox;
        this.passwordInput = passwordInput;
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // A name made only of spaces counts as empty, so "  " trims to "" and is refused.
        if (!this.outputFolderInput.getText().toString().trim().isEmpty()) {
            if (this.passwordCheckBox.isChecked()) {
                if (this.passwordInput.getText().toString().trim().isEmpty()) {
                    this.passwordInput.requestFocus();
                    this.passwordInput.setError(this.context.getString(R.string.enter_password));
                    return;
                }

                SettingsStore.getInstance().password = this.passwordInput.getText().toString().trim();
                SettingsStore.getInstance().passwordEnabled = true;
            } else {
                // Unticking the box clears any password kept from an earlier run.
                SettingsStore.getInstance().password = "";
                SettingsStore.getInstance().passwordEnabled = false;
            }

            // The format is the value last set by CompressionFormatListener and is not read from
            // this dialog.
            int format = com.bumptech.glide.DialogUtils.compressionFormat;
            String outputFolder = this.outputFolderInput.getText().toString().trim();
            this.callback.onOptionSelected(format, outputFolder);
            this.dialog.dismiss();
        } else {
            this.outputFolderInput.requestFocus();
            this.outputFolderInput.setError(this.context.getString(R.string.enter_output_folder));
            Toast.makeText(this.context, this.context.getString(R.string.enter_output_folder), Toast.LENGTH_SHORT).show();
        }

    }
}
