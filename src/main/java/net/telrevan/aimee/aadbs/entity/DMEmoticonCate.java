/*
 * Holds one emoticon category as plain mutable data: an int id, a name and two icon paths, each
 * with a getter and a setter that store values without checks.
 */
package net.telrevan.aimee.aadbs.entity;

/**
 * An emoticon category row of the EMOTICONCATE table (cid = id).
 */
public class DMEmoticonCate {
    private int id;
    /**
     * Strings start as "" rather than null, but a setter may still store null.
     */
    private String name = "";
    private String iconPath = "";
    private String activeIconPath = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getActiveIconPath() {
        return activeIconPath;
    }

    public void setActiveIconPath(String activeIconPath) {
        this.activeIconPath = activeIconPath;
    }
}
