package app.countdown;

import android.widget.TextView;

import app.images.TaggedCallback;

/**
 * A countdown and what ends it: callback's kind 19 shows the next house banner (target
 * BannerAdManager), kind 20 lets the interstitial be closed (target FullScreenAdActivity).
 * textView, when set, shows the seconds left.
 */
public final class BannerCountdown {
    public final long duration;
    public final TaggedCallback callback;
    public TextView textView;
    public BannerCountdownTimer timer;

    public BannerCountdown(long duration, TaggedCallback callback) {
        this.duration = duration;
        this.callback = callback;
    }
}
