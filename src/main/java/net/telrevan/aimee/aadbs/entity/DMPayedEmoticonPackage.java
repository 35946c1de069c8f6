/*
 * Holds one pack bought by a user as plain mutable data. It repeats DMEmoticonPackage's id,
 * category, name, banner, tip banner and SKU fields, drops the language and paid flag, and adds
 * the buyer's int id and the pay time.
 */
package net.telrevan.aimee.aadbs.entity;

/**
 * A pack the user bought, a row of the payedmoticonpackage table (pid = packageId, UserID = userIntId).
 */
public class DMPayedEmoticonPackage {
    private int packageId;
    private int categoryId;
    private String packName = "";
    private String bannerPath = "";
    private String tipBannerPath = "";
    /**
     * Kept as plain text; no format is checked here.
     */
    private String googleplaySku = "";
    /**
     * The buyer's id as an int, 0 until set.
     */
    private int userIntId;
    /**
     * Pay time as a String exactly as supplied and not parsed, so any ordering by it is by text.
     */
    private String payTime = "";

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

    public int getUserIntId() {
        return userIntId;
    }

    public void setUserIntId(int userIntId) {
        this.userIntId = userIntId;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
