/*
 * An emoticon package together with its emoticons: id, package id, name, category, two banner
 * paths, a Google Play SKU and the EmoticonBean items it contains. The fields are public and also
 * exposed through plain getters and setters.
 */
package net.telrevan.aimee.anewrequests.serverbeans.emoticons;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPackageWithEmoticon {
    /**
     * id and packId are separate fields with no link enforced between them here.
     */
    public int id;
    public int packId;
    public String packName;
    public int categoryId;
    public String bannerPath;
    public String tipBannerPath;
    /**
     * Held as plain text and never checked by this class.
     */
    public String googleplaySku;
    /**
     * Starts empty so a package without items iterates as zero emoticons; setItems can still store
     * null.
     */
    public List<EmoticonBean> items = new ArrayList<>();

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getPackId() { return packId; }
    public void setPackId(int packId) { this.packId = packId; }
    public String getPackName() { return packName; }
    public void setPackName(String packName) { this.packName = packName; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getBannerPath() { return bannerPath; }
    public void setBannerPath(String bannerPath) { this.bannerPath = bannerPath; }
    public String getTipBannerPath() { return tipBannerPath; }
    public void setTipBannerPath(String tipBannerPath) { this.tipBannerPath = tipBannerPath; }
    public String getGoogleplaySku() { return googleplaySku; }
    public void setGoogleplaySku(String googleplaySku) { this.googleplaySku = googleplaySku; }
    public List<EmoticonBean> getItems() { return items; }
    public void setItems(List<EmoticonBean> items) { this.items = items; }
}
