/*
 * An emoticon theme with an id, a name and two icon paths, one of them for the active state.
 */
package net.telrevan.aimee.anewrequests.serverbeans.emoticons;

public class SSEmoticonThemeBean {
    public int id;
    public String name;
    public String iconPath;
    public String activeIconPath;
    /**
     * page is public but has no getter or setter, so code that goes only through accessors will
     * not see it.
     */
    public int page;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public String getActiveIconPath() { return activeIconPath; }
    public void setActiveIconPath(String activeIconPath) { this.activeIconPath = activeIconPath; }
}
