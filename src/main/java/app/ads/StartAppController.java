package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import app.images.TaggedCallback;

import com.startapp.sdk.ads.banner.Banner;

/**
 * One banner request to the StartApp network. The banner view goes into the container and shows
 * itself when filled; on no fill TaggedCallback (kind 18, target this) puts the house banner there.
 */
public final class StartAppController {
    public final AdManager manager;
    public final Activity activity;
    public final LinearLayout container;

    public StartAppController(AdManager manager) {
        this.manager = manager;
        this.activity = manager.activity;
        this.container = manager.bannerContainer;
    }

    public final void load() {
        manager.requestCount++;
        Banner banner = new Banner(activity, new TaggedCallback(this, 18));
        container.removeAllViews();
        container.addView(banner);
        // The standard banner size, 320x50 dp.
        banner.loadAd(320, 50);
    }
}
