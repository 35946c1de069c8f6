/*
 * A display model of one emoticon pack, built from either a free pack row or a bought pack row.
 * Both mapping constructors copy the same six values, and id and packageID both take the row's
 * pack id. The no-argument constructor leaves the ids at zero and the strings empty, for callers
 * that fill the fields through the setters.
 */
package net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates;

import net.telrevan.aimee.aadbs.entity.DMEmoticonPackage;
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticonPackage;

/**
 * An emoticon pack as the lists show it: its name, banners, category and store sku.
 */
public class UIEmoticonPackage {
    /**
     * Each mapping constructor sets this and packageID to the same pack id, so the two differ only
     * after one of the setters changes one of them.
     */
    private int id;
    private int packageID;
    private int categoryId;
    /**
     * The empty defaults apply only to the no-argument constructor; the mapping constructors copy
     * whatever the entity returns, so these hold null only if the entity does.
     */
    private String packName = "";
    private String bannerPath = "";
    private String tipBannerPath = "";
    private String googleplaySku = "";

    public UIEmoticonPackage() {
    }

    /**
     * Copies a free pack row; that row's language value is not carried over.
     */
    public UIEmoticonPackage(DMEmoticonPackage dm) {
        id = dm.getPackageId();
        packageID = dm.getPackageId();
        categoryId = dm.getCategoryId();
        packName = dm.getPackName();
        bannerPath = dm.getBannerPath();
        tipBannerPath = dm.getTipBannerPath();
        googleplaySku = dm.getGoogleplaySku();
    }

    /**
     * Copies a bought pack row; the buyer id and pay time are not carried over, so the result
     * looks the same as one built from a free pack with equal values.
     */
    public UIEmoticonPackage(DMPayedEmoticonPackage dm) {
        id = dm.getPackageId();
        packageID = dm.getPackageId();
        categoryId = dm.getCategoryId();
        packName = dm.getPackName();
        bannerPath = dm.getBannerPath();
        tipBannerPath = dm.getTipBannerPath();
        googleplaySku = dm.getGoogleplaySku();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackageID() {
        return packageID;
    }

    public void setPackageID(int packageID) {
        this.packageID = packageID;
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
}
