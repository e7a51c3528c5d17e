package app.callbacks;

import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import app.images.ConversionCallback;

public final class ImagePickerRunnable implements Runnable {

    public final PickerClickListener owner;
    public final View view;

    public ImagePickerRunnable(PickerClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.VISIBLE);

        // On this branch owner.target must be an ActivityResultLauncher, or the cast throws
        // ClassCastException.
        if (Build.VERSION.SDK_INT > 29) {

            ((ActivityResultLauncher) this.owner.target).
                    launch(new PickVisualMediaRequest.Builder().setMediaType(
                            ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());

        } else

            this.owner.activity.filePicker.showSourceDialog("image/*", new ConversionCallback(this, 2));
    }
}
