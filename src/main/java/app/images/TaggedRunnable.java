package app.images;

import android.app.Activity;

import app.ads.AdManager;
import app.lifecycle.OptionSelectionListener;

/**
 * Runs one task on a TaggedCallback's target, selected by kind. Kind 4 (BannerAdManager's retry,
 * target an OptionSelectionListener) asks the ad network for a banner again.
 */
public final class TaggedRunnable implements Runnable {
    public final TaggedCallback callback;
    public final int kind;

    public TaggedRunnable(TaggedCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                OptionSelectionListener listener = (OptionSelectionListener) callback.target;
                // The retry is posted 30 s ahead; a screen closed meanwhile gets no new request.
                if (((Activity) listener.activity).isDestroyed()) {
                    return;
                }
                ((AdManager) listener.adManager).requestBanner();
                return;
            }
        }
    }
}
