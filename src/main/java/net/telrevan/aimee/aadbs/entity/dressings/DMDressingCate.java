/*
 * Holds one dressing category as plain mutable data: its id, a parent category id, a gender code,
 * a name, two icon paths, a language, a timestamp and a state. Each has a getter and setter that
 * store values without checks.
 */
package net.telrevan.aimee.aadbs.entity.dressings;

/**
 * A dressing category, a row of the DRESSINGCATE table (cateid = id, Lang = language).
 * timestamp and state are not stored.
 */
public class DMDressingCate {
    private int id;
    /**
     * A parent id as a bare int; nothing here checks that it names an existing category or that
     * parents do not form a loop.
     */
    private int parentId;
    /**
     * Gender is an int code here, while the other classes keep headGender as text.
     */
    private int gender;
    private String name = "";
    private String iconPath = "";
    private String activeIconPath = "";
    private String language = "";
    /**
     * The only long field, so it can hold values beyond the int range.
     */
    private long timestamp;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
