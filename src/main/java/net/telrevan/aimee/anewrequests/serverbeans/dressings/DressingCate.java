/*
 * A dressing category that can hold child categories of its own type, forming a tree through
 * childCategory. Each node carries a name, two icon paths, a gender and a timestamp.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dressings;

import java.util.ArrayList;
import java.util.List;

public class DressingCate {
    public int id;
    /**
     * Points up to the parent category by id, while childCategory points down; nothing here keeps
     * the two links in step.
     */
    public int parentId;
    public String name;
    public String iconPath;
    public String activeIconPath;
    public int gender;
    public long timestamp;
    /**
     * Starts empty, so a leaf category has an empty list unless setChildCategory stores null.
     */
    public List<DressingCate> childCategory = new ArrayList<>();

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getParentId() { return parentId; }
    public void setParentId(int parentId) { this.parentId = parentId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public String getActiveIconPath() { return activeIconPath; }
    public void setActiveIconPath(String activeIconPath) { this.activeIconPath = activeIconPath; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public List<DressingCate> getChildCategory() { return childCategory; }
    public void setChildCategory(List<DressingCate> childCategory) { this.childCategory = childCategory; }
}
