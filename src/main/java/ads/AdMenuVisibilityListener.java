package ads;

import android.view.View;

import androidx.appcompat.app.ActionBar;

import app.ads.AdManager;

/**
 * Hides the banner while the action bar menu is open, so a tap meant for the menu cannot land on
 * the ad, and shows it again when the menu closes.
 */
public final class AdMenuVisibilityListener implements ActionBar.OnMenuVisibilityListener {
    public final AdManager manager;

    public AdMenuVisibilityListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onMenuVisibilityChanged(boolean isVisible) {
        if (manager.bannerContainer == null) {
            return;
        }
        // Only a shown banner is hidden, so an ad area that was never shown stays as it is.
        if (isVisible && manager.bannerContainer.getVisibility() == View.VISIBLE) {
            manager.bannerContainer.setVisibility(View.INVISIBLE);
        } else if (!isVisible && manager.bannerContainer.getVisibility() == View.INVISIBLE) {
            manager.bannerContainer.setVisibility(View.VISIBLE);
        }
    }
}
