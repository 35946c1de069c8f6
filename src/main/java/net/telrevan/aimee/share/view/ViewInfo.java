/*
 * Mutable holder for one grid entry: platform, title, icon resource, use count, type, and last-use
 * time as a decimal string. setPlatform, setIconId and setTitle return this for chaining; the
 * other setters return nothing.
 */
package net.telrevan.aimee.share.view;

import net.telrevan.aimee.share.bean.SharePlatforms;

public class ViewInfo {
    /**
     * The use count, exposed as getCount and setCount.
     */
    private int cout;
    private SharePlatforms platform;
    private String title;
    private int iconId;
    /**
     * Must parse as a long whenever the entry is sorted by CompareTime.
     */
    private String time;
    /**
     * The type that was queried, possibly the "_en" fallback, which the click handler writes back.
     */
    private String type;
    private boolean isHidden;
    private String extra = "";


    public int getCount() {
        return cout;
    }

    public void setCount(int cout) {
        this.cout = cout;
    }

    public SharePlatforms getPlatform() {
        return platform;
    }

    public ViewInfo setPlatform(SharePlatforms platform) {
        this.platform = platform;
        return this;
    }

    public ViewInfo setIconId(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public ViewInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

}
