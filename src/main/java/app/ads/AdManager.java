package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.state.StateHolder;

import henry.app.money.GoogleInAppBillingActivity;

/**
 * The ads of one screen: a banner in bannerContainer (the ad network first, the house banners of
 * BannerAdManager when it has no fill) and the interstitial house ad behind current. Once the
 * remove-ads purchase is recorded nothing is requested or shown and adLayout is hidden.
 */
public final class AdManager {
    public Activity activity;
    /** The screen's whole ad area (ad_layout); bannerContainer (ad_space) lies inside it. */
    public LinearLayout adLayout;
    public LinearLayout bannerContainer;
    /** No ad is requested or shown while false. MainActivity sets it at once, other screens get it from requestConsent. */
    public boolean enabled;
    /** The interstitial and the screen's lifecycle; null until requestConsent, and when ads are removed. */
    public AdLifecycle current;
    /** Banner requests sent to the ad network; BannerAdManager retries it while this is below 3. */
    public int requestCount;
    /** Where the house banner went after the network's last no-fill. */
    public ui.BannerSlot bannerSlot;

    public AdManager(Activity activity, LinearLayout adLayout) {
        this.activity = activity;
        this.adLayout = adLayout;
    }

    /**
     * No consent form is part of this build (no consent SDK), so consent counts as settled at once:
     * ads are enabled, the interstitial is prepared and a banner is requested.
     */
    public final void requestConsent() {
        enabled = true;
        if (!GoogleInAppBillingActivity.canShowAds(activity)) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            return;
        }
        current = new AdLifecycle(this);
        requestBanner();
    }

    /** Asks the ad network for a banner; its no-fill answer brings the house banner (TaggedCallback.onFailedToReceiveAd). */
    public final void requestBanner() {
        if (!enabled || bannerContainer == null || !GoogleInAppBillingActivity.canShowAds(activity)) {
            return;
        }
        new StartAppController(this).load();
    }

    /**
     * Counts one screen action. As on ArchiveActivity's back press (BackPressHandler), step cycles
     * 0 to 6 and the interstitial shows at step 1, which then jumps to 3: the first show on the
     * second action, then on every fifth. counter holds the actions since the last show.
     */
    public final void countImpression() {
        StateHolder state = StateHolder.getInstance();
        state.counter++;
        if (state.step == 1 && current != null) {
            current.show();
            state.counter = 0;
            state.step = 3;
        }
        state.step++;
        if (state.step > 6) {
            state.step = 0;
        }
    }
}
