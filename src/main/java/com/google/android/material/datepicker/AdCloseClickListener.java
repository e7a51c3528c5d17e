package com.google.android.material.datepicker;

import android.view.View;

import henry.custom.ads.FullScreenAdActivity;

/**
 * The interstitial's cancel button (kind 1): closes the ad once it is closable.
 */
public final class AdCloseClickListener implements View.OnClickListener {
    public final FullScreenAdActivity activity;
    public final int kind;

    public AdCloseClickListener(FullScreenAdActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (activity.closable) {
            activity.finish();
        }
    }
}
