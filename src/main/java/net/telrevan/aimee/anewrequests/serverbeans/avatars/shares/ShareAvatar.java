/*
 * Plain data holder for a shared avatar: a numeric share id, the path of its icon image and a
 * short link. Each is read and written through getters and setters with no checks.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars.shares;

public class ShareAvatar {
    public int shareId;
    public String iconPath;
    public String shortLink;

    public int getShareId() { return shareId; }
    public void setShareId(int shareId) { this.shareId = shareId; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public String getShortLink() { return shortLink; }
    public void setShortLink(String shortLink) { this.shortLink = shortLink; }
}
