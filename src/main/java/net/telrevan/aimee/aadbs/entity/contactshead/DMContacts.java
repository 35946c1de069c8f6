/*
 * Holds one contact's shared head as plain mutable data: an int id, phone text, a share id, an
 * icon URL and an avatar data path, with getters and setters only.
 */
package net.telrevan.aimee.aadbs.entity.contactshead;

/**
 * A contact's shared head, a row of the CONTACKSHEAD table (iconPath = iconUrl).
 */
public class DMContacts {
    private int id;
    /**
     * A String, so formatting such as a leading + or leading zeros is kept exactly as given.
     */
    private String phone = "";
    private String shareId = "";
    private String iconUrl = "";
    private String avatarDataPath = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAvatarDataPath() {
        return avatarDataPath;
    }

    public void setAvatarDataPath(String avatarDataPath) {
        this.avatarDataPath = avatarDataPath;
    }
}
