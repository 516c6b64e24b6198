/*
 * Plain mutable holder: each setter stores its argument as given, with no checks, conversion or
 * derived values. The shown text and the original amounts therefore agree only if the code that
 * fills a Book sets both.
 */
package io.bhex.app.view.bean;

/**
 * One order book level as a BookView draws it. The original volumes keep the server's amounts
 * while volume and cumulativeVolume hold the text shown in the current unit.
 */
public class Book {
    private boolean bid;
    /**
     * Prices and volumes are kept as strings, so their precision and formatting are fixed by
     * whoever sets them; this class does no rounding.
     */
    private String price;
    private String volume;
    private String cumulativeVolume;
    private String originalVolume;
    private String originalCumulativeVolume;
    /**
     * Colors are plain ints in Android's packed ARGB form. Nothing here defaults them, so an unset
     * color stays 0, which is fully transparent.
     */
    private int priceColor;
    private int progressColor;
    /**
     * Stays 0 until set; no range is enforced here.
     */
    private float progress;
    private int progressMode;
    /**
     * False until set, like every boolean field of a new Book.
     */
    private boolean showCumulativeVolume;

    public boolean isBid() { return bid; }
    public void setBid(boolean bid) { this.bid = bid; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getVolume() { return volume; }
    public void setVolume(String volume) { this.volume = volume; }
    public String getCumulativeVolume() { return cumulativeVolume; }
    public void setCumulativeVolume(String cumulativeVolume) { this.cumulativeVolume = cumulativeVolume; }
    public String getOriginalVolume() { return originalVolume; }
    public void setOriginalVolume(String originalVolume) { this.originalVolume = originalVolume; }
    public String getOriginalCumulativeVolume() { return originalCumulativeVolume; }
    public void setOriginalCumulativeVolume(String originalCumulativeVolume) { this.originalCumulativeVolume = originalCumulativeVolume; }
    public int getPriceColor() { return priceColor; }
    public void setPriceColor(int priceColor) { this.priceColor = priceColor; }
    public int getProgressColor() { return progressColor; }
    public void setProgressColor(int progressColor) { this.progressColor = progressColor; }
    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; }
    public void setProgressMode(int progressMode) { this.progressMode = progressMode; }
    public boolean isShowCumulativeVolume() { return showCumulativeVolume; }
    public void setShowCumulativeVolume(boolean showCumulativeVolume) { this.showCumulativeVolume = showCumulativeVolume; }
}
