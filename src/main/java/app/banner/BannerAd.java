package app.banner;

/**
 * One house banner of assets/banner_ads.json, as BannerAdManager reads it. Colours are strings
 * such as "#1E88E5"; iconPath is a file name in the assets folder ads_images.
 */
public final class BannerAd {
    public final String title;
    public final String iconPath;
    public final String description;
    public final String bgColor;
    public final String buttonColor;
    public final String buttonText;
    public final String buttonTextColor;
    public final String redirectLink;
    public final int displayTimeSec;

    public BannerAd(String title, String iconPath, String description, String bgColor, String buttonColor, String buttonText, String buttonTextColor, String redirectLink, int displayTimeSec) {
        this.title = title;
        this.iconPath = iconPath;
        this.description = description;
        this.bgColor = bgColor;
        this.buttonColor = buttonColor;
        this.buttonText = buttonText;
        this.buttonTextColor = buttonTextColor;
        this.redirectLink = redirectLink;
        this.displayTimeSec = displayTimeSec;
    }
}
