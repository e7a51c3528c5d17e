/*
 * Counts down a BannerCountdown's duration: each tick writes the rounded-up seconds left into its
 * textView when one is set, and the finish acts on the countdown's callback, casting its target by
 * kind.
 */
package app.countdown;

import android.os.CountDownTimer;
import android.view.View;

import app.ads2.BannerAdManager;
import app.images.TaggedCallback;

import henry.custom.ads.FullScreenAdActivity;
import henry.zip.file.extractor.R;

/**
 * Ticks once a second for its countdown. start() after cancel() runs the whole duration again.
 */
public final class BannerCountdownTimer extends CountDownTimer {
    public final BannerCountdown countdown;

    public BannerCountdownTimer(BannerCountdown countdown, long millis) {
        super(millis, 1000L);
        this.countdown = countdown;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Whole seconds rounded up, so 4999 ms left shows 5.
        if (countdown.textView != null) {
            // Example: 4001 ms left gives (4001 + 999) / 1000 = 5, and 1 ms left gives 1.
            long seconds = (millisUntilFinished + 999L) / 1000L;
            countdown.textView.setText(countdown.textView.getContext().getString(R.string.ads_seconds_left, seconds));
        }
    }

    @Override
    public final void onFinish() {
        TaggedCallback callback = countdown.callback;
        // Kinds other than 19 and 20 match no case, so the finish then does nothing.
        switch (callback.kind) {
            case 19:
                ((BannerAdManager) callback.target).showBanner();
                return;
            case 20:
                FullScreenAdActivity activity = (FullScreenAdActivity) callback.target;
                // Sets closable and swaps the seconds text for the cancel button once the
                // countdown has run out.
                activity.closable = true;
                activity.cancelButton.setVisibility(View.VISIBLE);
                activity.timeLeftText.setVisibility(View.GONE);
                return;
        }
    }
}
