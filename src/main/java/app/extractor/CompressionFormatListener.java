/*
 * Click handler for one choice in the compression format picker. Its mode fixes the format as 0,
 * 1, or 2 for anything else. The format is saved under "media_compression_format" in preferences
 * and copied into the shared static DialogUtils.compressionFormat. It also updates the related
 * widgets in the same dialog.
 */
package app.extractor;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public final class CompressionFormatListener implements View.OnClickListener {
    public final Context context;
    public final RadioGroup group;
    public final RelativeLayout layout;
    public final CheckBox checkBox;
    public final EditText editText;
    public final int mode;

    public CompressionFormatListener(AppCompatActivity context, RadioGroup group, RelativeLayout layout, CheckBox checkBox, EditText editText, int mode) {
        this.mode = mode;
        this.context = context;
        this.group = group;
        this.layout = layout;
        this.checkBox = checkBox;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // Both stores are written on each click, so the preference and the static field
                // agree afterwards.
                com.bumptech.glide.PreferenceUtils.putInt(this.context, "media_compression_format", 0);
                // ExtractDialogListener reads this field when its confirm button is clicked, so
                // the last format tapped is the one it reports.
                com.bumptech.glide.DialogUtils.compressionFormat = 0;
                // Every mode unticks the box and hides the text field, so an earlier choice does
                // not carry over.
                // Only format 0 shows the layout. The other formats hide it.
                this.layout.setVisibility(View.VISIBLE);
                this.checkBox.setChecked(false);
                this.editText.setVisibility(View.GONE);
                break;
            case 1:
                com.bumptech.glide.PreferenceUtils.putInt(this.context, "media_compression_format", 1);
                com.bumptech.glide.DialogUtils.compressionFormat = 1;
                this.layout.setVisibility(View.GONE);
                this.checkBox.setChecked(false);
                this.editText.setVisibility(View.GONE);
                break;
            default:
                // Any mode other than 0 and 1 stores format 2.
                com.bumptech.glide.PreferenceUtils.putInt(this.context, "media_compression_format", 2);
                com.bumptech.glide.DialogUtils.compressionFormat = 2;
                this.layout.setVisibility(View.GONE);
                this.checkBox.setChecked(false);
                this.editText.setVisibility(View.GONE);
        }

    }

}
