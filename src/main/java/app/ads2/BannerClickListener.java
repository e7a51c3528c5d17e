package app.ads2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.banner.BannerAd;

/**
 * Opens the banner's redirectLink. Kind 0 is the banner's button, kind 1 the rest of the banner;
 * both open the link.
 */
public final class BannerClickListener implements View.OnClickListener {
    public final BannerAdManager manager;
    public final BannerAd bannerAd;
    public final int kind;

    public BannerClickListener(BannerAdManager manager, BannerAd bannerAd, int kind) {
        this.manager = manager;
        this.bannerAd = bannerAd;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        manager.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerAd.redirectLink)));
    }
}
