/*
 * Starts one of three pickers from a click and records in fileLabel which media the job concerns.
 * Kind 0 prepares Compressor and opens the video picker 50 ms later. Kind 1 hides the view and
 * opens the image picker after the same delay. Any other kind asks for storage access through
 * PermissionRequester.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import extractor.PermissionRequester;
import app.images.ConversionCallback;

import henry.zip.file.extractor.MainActivity;
import henry.zip.file.extractor.R;

import app.compression.Compressor;

public final class PickerClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;
    /**
     * The type of target depends on the path. The picker runnables cast it to
     * ActivityResultLauncher on API 30 and up, while the default branch casts it to
     * RelativeLayout.
     */
    public final Object target;

    public PickerClickListener(MainActivity activity, Object target, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        MainActivity activity = this.activity;

        switch (kind){
            case 0:
                Compressor.prepare(activity.activity);
                activity.fileLabel = activity.getString(R.string.video);

                // Kind 0 leaves v visible, unlike kind 1; VideoPickerRunnable sets it visible
                // either way.
                new Handler().postDelayed(new VideoPickerRunnable(this, v), 50L);

                return;

            case 1:
                v.setVisibility(View.INVISIBLE);
                activity.fileLabel = activity.getString(R.string.image);

                new Handler().postDelayed(new ImagePickerRunnable(this, v), 50L);

                return;

            default:
                // ConversionCallback tag 3 and activity.activityLauncher are handed over so the
                // access request can report back to this listener.
                PermissionRequester.requestStorageAccess(
                        activity.activity,
                        new ConversionCallback(this, 3),
                        (RelativeLayout)target,
                        activity.activityLauncher);

        }
    }
}
