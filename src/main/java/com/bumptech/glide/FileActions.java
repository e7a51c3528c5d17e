package com.bumptech.glide;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.callbacks.FileActionCallback;
import app.extractor.ChoiceDialogListener;
import henry.zip.file.extractor.R;

/**
 * The options dialog of one file in the file list.
 */
public final class FileActions {

    /**
     * Archives offer: view the entry list, extract here, extract to the Extracted folder, share,
     * delete. Other files offer: open, compress here, compress to the Compressed folder, share,
     * delete. Each row reports its position (0 to 4) through ChoiceDialogListener. Files opened
     * from the SD card get neither the "here" row nor delete, as the app does not write there.
     * Only zip archives get the entry list row, as only their entries can be listed.
     */
    public static void openFile(Context context, String name, boolean isArchive, boolean fromSdCard, FileActionCallback callback) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_file_options);

        TextView title = dialog.findViewById(R.id.file_name);
        TextView first = dialog.findViewById(R.id.option_open);
        TextView here = dialog.findViewById(R.id.option_here);
        TextView toFolder = dialog.findViewById(R.id.option_to_folder);
        TextView share = dialog.findViewById(R.id.option_share);
        TextView delete = dialog.findViewById(R.id.option_delete);

        title.setText(name);
        if (isArchive) {
            first.setText(R.string.view_entries);
            here.setText(R.string.extract_here);
            toFolder.setText(R.string.extract_to_folder);
        } else {
            first.setText(R.string.open);
            here.setText(R.string.compress_here);
            toFolder.setText(R.string.compress_to_folder);
        }
        if (isArchive && !FileHelpers.extensionOf(name).equals(".zip")) {
            first.setVisibility(View.GONE);
        }
        if (fromSdCard) {
            here.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        first.setOnClickListener(new ChoiceDialogListener(callback, dialog, 0));
        here.setOnClickListener(new ChoiceDialogListener(callback, dialog, 1));
        toFolder.setOnClickListener(new ChoiceDialogListener(callback, dialog, 2));
        share.setOnClickListener(new ChoiceDialogListener(callback, dialog, 3));
        delete.setOnClickListener(new ChoiceDialogListener(callback, dialog, 4));
        dialog.show();
    }
}
