/*
 * Click handler for one option of the sort dialog, whose mode picks the sort value as 0, 1, or 2
 * for anything else. The callback receives that value first, the value is then saved under
 * "sort_by" in preferences, and the dialog closes last.
 */
package app.extractor;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class SortOrderListener implements View.OnClickListener {
    public final OptionCallback callback;
    public final Context context;
    public final Dialog dialog;
    public final int mode;

    public SortOrderListener(OptionCallback callback, AppCompatActivity context, Dialog dialog, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            // Reporting comes before saving, so the callback runs while the stored preference
            // still holds the old value.
            case 0:
                this.callback.onOptionSelected(0, "");
                com.bumptech.glide.PreferenceUtils.putInt(this.context, "sort_by", 0);
                this.dialog.dismiss();
                break;
            case 1:
               this.callback.onOptionSelected(1, "");
               com.bumptech.glide.PreferenceUtils.putInt(this.context, "sort_by", 1);
               this.dialog.dismiss();
               break;
            default:
               this.callback.onOptionSelected(2, "");
               com.bumptech.glide.PreferenceUtils.putInt(this.context, "sort_by", 2);
                this.dialog.dismiss();
        }
    }
}
