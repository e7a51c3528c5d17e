// Stand-in for the StartApp SDK's banner view: it never fills, so every request reports no ad.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    private final BannerListener listener;

    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** Requests an ad of width x height dp; the stand-in answers at once with no fill. */
    public void loadAd(int width, int height) {
        listener.onFailedToReceiveAd(this);
    }
}
