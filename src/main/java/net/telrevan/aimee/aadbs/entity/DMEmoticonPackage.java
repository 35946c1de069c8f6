/*
 * Holds one emoticon pack as plain mutable data: its own id, the id of its category, display text
 * and image paths, a store SKU, a language and a paid flag. Each has a plain getter and setter
 * with no validation.
 */
package net.telrevan.aimee.aadbs.entity;

/**
 * An emoticon pack of one category, a row of the epackage table (pid = packageId).
 */
public class DMEmoticonPackage {
    private int packageId;
    /**
     * Stored as a bare int; nothing here checks that a category with this id exists.
     */
    private int categoryId;
    private String packName = "";
    private String bannerPath = "";
    private String tipBannerPath = "";
    private String googleplaySku = "";
    private String language = "";
    /**
     * Defaults to false, so a pack built without setIsPay reads as not paid. The accessor is named
     * getIsPay.
     */
    private boolean isPay;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }

    public String getTipBannerPath() {
        return tipBannerPath;
    }

    public void setTipBannerPath(String tipBannerPath) {
        this.tipBannerPath = tipBannerPath;
    }

    public String getGoogleplaySku() {
        return googleplaySku;
    }

    public void setGoogleplaySku(String googleplaySku) {
        this.googleplaySku = googleplaySku;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }
}
