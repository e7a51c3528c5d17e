/*
 * Answers the two buttons of the delete-selection alert built by SelectionClickListener. Kind 0 is
 * the Yes button: it shows a progress holder, keeps it in the activity and hands a DeleteRunnable
 * to TaskRunner. Any other kind only dismisses the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;

import extractor.TaskRunner;
import app.images.DeleteRunnable;
import app.images.StrategyHolder;
import app.images.TaggedCallback;

import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.R;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final SelectionClickListener owner;

    public DeleteConfirmListener(SelectionClickListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;

        SelectionClickListener owner = this.owner;

        switch (kind){
            case 0:

                // With no selection the click does nothing at all, not even dismissing the dialog.
                if (FileListActivity.selection != null) {

                    FileListActivity activity = owner.activity;

                    StrategyHolder deleteTask =
                            com.bumptech.glide.DialogUtils.showProgress(
                                    activity.activity,
                                    activity.getString(R.string.deleting_files));

                    // deleteTask is stored before TaskRunner.execute is called, so the holder
                    // is already set when the task and its callback (tag 29) run.
                    activity.deleteTask = deleteTask;

                    Runnable task = new DeleteRunnable(this, 5);
                    TaskRunner.execute(task, new TaggedCallback(this, 29));
                }

                return;

            // Kind 1 is the No button built by SelectionClickListener.
            default:
                dialog.dismiss();
        }
    }
}
