package ui;

import banner.BannerLoader;

/**
 * The banner place of a screen after the ad network had no fill: its loader puts a house banner
 * into container. manager (the AdManager) is set by the creator.
 */
public final class BannerSlot {
    public Object activity;
    public Object container;
    public Object manager;
    public Object loader;

    public BannerSlot(Object activity, Object container) {
        this.activity = activity;
        this.container = container;
        this.loader = new BannerLoader(this);
    }
}
