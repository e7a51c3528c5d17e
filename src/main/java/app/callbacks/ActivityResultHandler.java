package app.callbacks;

import android.os.Build;
import android.os.Environment;

import androidx.activity.result.ActivityResultCallback;

import app.dialogs.ExitDialogListener;

import henry.zip.file.extractor.MainActivity;
import henry.zip.file.extractor.R;

import java.util.List;

public final class ActivityResultHandler implements ActivityResultCallback {

    public final int kind;
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {

        // Case 0 follows the all-files access request; the other case receives a list of picked items.

        int kind = this.kind;
        MainActivity activity = this.activity;

        switch (kind){
            case 0:
                // The settings screen reports a cancelled result whatever the user chose, so only
                // the access itself is read. isExternalStorageManager exists only from API 30, so
                // the version test must stay first. Once access is granted, the files of the start
                // intent are handled.
                if (Build.VERSION.SDK_INT < 30 || !Environment.isExternalStorageManager()) {

                    com.bumptech.glide.DialogUtils.showAlert(
                            activity.activity,
                            activity.getString(R.string.permission_denied),
                            activity.getString(R.string.app_requires_permission_to_start),
                            activity.getString(R.string.okay),
                            null,
                            new ExitDialogListener(activity, 1), null);

                } else activity.handleIntent(activity.getIntent());

                return;

            default:
                List uris = (List) result;

                // A null or empty pick list is ignored.
                if (uris != null && uris.size() != 0)

                    activity.showFileCountDialog(activity.activity, uris);
        }


    }
}
