/*
 * Hides the clicked view at once and, 50 ms later, posts a DispatchRunnable for that view on a
 * Handler. Kind 0, 1 and any other kind choose tags 14, 15 and 16, so one class serves three
 * different actions.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;

import app.images.DispatchRunnable;

import henry.zip.file.extractor.MainActivity;

public final class HideViewClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public HideViewClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;

        switch (kind) {
            case 0:

                v.setVisibility(View.INVISIBLE);

                // A Handler built with no arguments uses the calling thread's looper. For a click
                // that is the main thread, so the runnable runs on the UI thread after the delay.
                new Handler().postDelayed(new DispatchRunnable(this, v, 14, 0), 50L);

                return;

            case 1:

                v.setVisibility(View.INVISIBLE);

                new Handler().postDelayed(new DispatchRunnable(this, v, 15, 0), 50L);

                return;

            default:

                v.setVisibility(View.INVISIBLE);

                new Handler().postDelayed(new DispatchRunnable(this, v, 16, 0), 50L);


        }

    }
}
