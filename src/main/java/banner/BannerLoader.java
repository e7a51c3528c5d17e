package banner;

import android.app.Activity;
import android.widget.LinearLayout;

import app.ads.AdManager;
import app.ads2.BannerAdManager;
import app.images.TaggedCallback;
import app.lifecycle.OptionSelectionListener;

import com.startapp.sdk.ads.banner.BannerListener;

import ui.BannerSlot;

/**
 * Loads the house banners of assets/banner_ads.json into a BannerSlot's container and shows one.
 * listener hears onReceiveAd once a banner is in place.
 */
public final class BannerLoader {
    public final BannerSlot slot;
    public BannerListener listener;
    public BannerAdManager bannerManager;

    public BannerLoader(BannerSlot slot) {
        this.slot = slot;
    }

    public final void load() {
        Activity activity = (Activity) slot.activity;
        LinearLayout container = (LinearLayout) slot.container;
        bannerManager = new BannerAdManager(activity, container);
        // The retry target: showBanner asks the network again in 30 s while fewer than 3 requests went out.
        bannerManager.retryHandler = new TaggedCallback(new OptionSelectionListener((AdManager) slot.manager, bannerManager, activity), 11);
        bannerManager.showBanner();
        if (listener != null && container.getChildCount() > 0) {
            listener.onReceiveAd(container);
        }
    }
}
