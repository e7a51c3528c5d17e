/*
 * Reads the static FileListActivity.selection and turns its count into the dialog message. The
 * destination dialog receives a TaggedCallback owned by this listener, tagged 27 or 28. The delete
 * path builds a yes/no alert whose two buttons are both DeleteConfirmListeners, and they reach the
 * activity through this listener's activity field.
 */
package app.callbacks;

import android.view.View;

import app.images.TaggedCallback;

import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.R;

/**
 * Acts on the multi-selection. Kinds 0 and 1 open the DialogUtils.showDestinationDialog dialog with the flag false or true.
 * Any other kind asks to delete the selected files.
 */
public final class SelectionClickListener implements View.OnClickListener {

    public final int kind;
    public final FileListActivity activity;

    public SelectionClickListener(FileListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        FileListActivity activity = this.activity;

        switch (kind){

            case 0:
                // A null selection makes the click a no-op: no dialog opens.
                if (FileListActivity.selection != null) {

                    // With a count of 3, the message is "3", a space, then the files string, for
                    // example "3 files".
                    String message = FileListActivity.selection.getCount() + " " + activity.getString(R.string.files);

                    com.bumptech.glide.DialogUtils.showDestinationDialog(activity.activity, message, false, activity.fromSdCard, new TaggedCallback(this, 27));
                }

                return;

            case 1:
                if (FileListActivity.selection != null) {

                    String message = FileListActivity.selection.getCount() + " " + activity.getString(R.string.files);

                    // This differs from kind 0 only in the true flag and tag 28.
                    com.bumptech.glide.DialogUtils.showDestinationDialog(activity.activity, message, true, activity.fromSdCard, new TaggedCallback(this, 28));
                }

                return;

            default:
                // Unlike kinds 0 and 1, the selection is not checked here; DeleteConfirmListener
                // kind 0 checks it when Yes is pressed. Kind 1 only dismisses.
                DeleteConfirmListener negativeListener = new DeleteConfirmListener(this, 1);

                com.bumptech.glide.DialogUtils.showAlert(
                        activity.activity,
                        activity.activity.getString(R.string.delete_file),
                        activity.activity.getString(R.string.delete_selected_file),
                        activity.getString(R.string.yes),
                        activity.getString(R.string.no),
                        new DeleteConfirmListener(this, 0),
                        negativeListener);

        }

    }
}
