/*
 * Opens the link of the shown ad when the interstitial's open button is tapped, by handing an
 * ACTION_VIEW intent to the hosting activity.
 */
package com.google.android.material.snackbar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import henry.custom.ads.FullScreenAdActivity;

import model.AdItem;

/**
 * The interstitial's open button (kind 1): opens the ad's link.
 */
public final class AdOpenClickListener implements View.OnClickListener {
    public final FullScreenAdActivity activity;
    public final AdItem ad;
    public final int kind;

    public AdOpenClickListener(FullScreenAdActivity activity, AdItem ad, int kind) {
        this.activity = activity;
        this.ad = ad;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // ad.link is parsed as it is, so whichever app handles that URI scheme opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
    }
}
