/*
 * Dismisses the dialog it is attached to. Kind 0 also finishes the owning FileListActivity, while
 * kind 1 and every other kind only dismiss, so one class serves both a leave-the-screen button and
 * a plain close button.
 */
package app.callbacks;

import android.content.DialogInterface;

import henry.zip.file.extractor.FileListActivity;

public final class DialogFinishListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final FileListActivity activity;

    public DialogFinishListener(FileListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {

        switch (kind) {

            case 0:

                dialog.dismiss();
                activity.finish();

                return;

            case 1:

                dialog.dismiss();

                return;

            default:

                dialog.dismiss();
        }
    }
}
