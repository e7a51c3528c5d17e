/*
 * Checkbox handler with two uses chosen by mode. Mode 0 shows or masks the text of a password
 * field, and any other mode shows or hides the field itself.
 */
package app.extractor;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final EditText editText;

    public final int mode;


    public VisibilityToggleListener(EditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (this.mode) {
            case 0:
                if (isChecked) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Puts the cursor after the last character again once the transformation has
                // changed.
                editText.setSelection(editText.getText().length());
                break;
            default:
                if (isChecked) {
                    editText.setVisibility(View.VISIBLE);
                } else {
                    // GONE also frees the field's space in the layout, unlike INVISIBLE.
                    editText.setVisibility(View.GONE);
                }
        }
    }
}
