package model;

/**
 * One interstitial house ad of the list AdListLoader reads. imagePath is a file name in the assets
 * folder ads_images, color a string such as "#1E88E5", duration the seconds before a non-closable
 * ad can be closed.
 */
public final class AdItem {
    public String name;
    public String description;
    public String buttonText;
    public String imagePath;
    public String color;
    public boolean closable;
    public int duration;
    public String link;
}
