package app.ads;

import android.os.Handler;
import android.view.View;

import app.images.DispatchRunnable;

import henry.app.money.GoogleInAppBillingActivity;

/**
 * The buttons of the billing screen. Each hides the tapped view, then 50 ms later runs
 * DispatchRunnable on it: kind 0 (buy) as 9, which starts the purchase, any other kind (close)
 * as 10, which closes the screen.
 */
public final class AdsHolder implements View.OnClickListener {
    public final GoogleInAppBillingActivity activity;
    public final int kind;

    public AdsHolder(GoogleInAppBillingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new DispatchRunnable(this, v, 9, 0), 50L);
                return;
            default:
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new DispatchRunnable(this, v, 10, 0), 50L);
        }
    }
}
