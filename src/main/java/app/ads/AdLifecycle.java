package app.ads;

import android.content.Intent;

import app.ads2.BannerAdManager;
import app.countdown.BannerCountdown;

import banner.BannerLoader;

import henry.app.money.GoogleInAppBillingActivity;
import henry.custom.ads.FullScreenAdActivity;

/**
 * Follows the screen's lifecycle for its ads: the house banner rotates only while the screen is
 * resumed, and show() opens the interstitial house ad.
 */
public final class AdLifecycle {
    public final AdManager manager;
    /** True while onPause holds the banner countdown. */
    public boolean paused;

    public AdLifecycle(AdManager manager) {
        this.manager = manager;
    }

    /** Opens FullScreenAdActivity, unless ads are off or removed by the purchase. */
    public final void show() {
        if (manager.enabled && GoogleInAppBillingActivity.canShowAds(manager.activity)) {
            manager.activity.startActivity(new Intent(manager.activity, FullScreenAdActivity.class));
        }
    }

    /** The countdown of the house banner on screen, or null when none is shown. */
    public final BannerCountdown bannerCountdown() {
        if (manager.bannerSlot == null) {
            return null;
        }
        BannerLoader loader = (BannerLoader) manager.bannerSlot.loader;
        BannerAdManager bannerManager = loader == null ? null : loader.bannerManager;
        return bannerManager == null ? null : bannerManager.timer;
    }

    // Nothing to do on start and stop: the banner countdown follows onResume and onPause.
    public final void onStart() {
    }

    public final void onStop() {
    }

    /** Starts the banner countdown again (a full display time) if onPause stopped it. */
    public final void onResume() {
        BannerCountdown countdown = bannerCountdown();
        if (paused && countdown != null && countdown.timer != null) {
            countdown.timer.start();
        }
        paused = false;
    }

    public final void onPause() {
        BannerCountdown countdown = bannerCountdown();
        if (countdown != null && countdown.timer != null) {
            countdown.timer.cancel();
            paused = true;
        }
    }

    public final void onDestroy() {
        onPause();
    }
}
