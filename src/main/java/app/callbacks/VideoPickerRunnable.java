package app.callbacks;

import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import app.images.ConversionCallback;

public final class VideoPickerRunnable implements Runnable {

    public final PickerClickListener owner;
    public final View view;

    public VideoPickerRunnable(PickerClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        // The clicked view is made visible again before either picker opens.
        this.view.setVisibility(View.VISIBLE);

        // API 30 and up use the system photo picker, so owner.target must be an
        // ActivityResultLauncher. Older versions fall back to filePicker with a video MIME
        // filter.
        if (Build.VERSION.SDK_INT > 29) {

            ((ActivityResultLauncher) this.owner.target).
                    launch(new PickVisualMediaRequest.Builder().setMediaType(
                            ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE).build());

        } else {

            this.owner.activity.filePicker.showSourceDialog("video/*", new ConversionCallback(this, 1));

        }
    }
}
