package net.telrevan.aimee.dressing.bean;

/**
 * One sub-class title in the old dressing screen's title strip.
 */
public class ClassTitleBean {

    public int classId;

    public String title;

    /**
     * Set for titles shown only to male heads, and isFemale for those shown only to female heads.
     */
    public boolean isMale;

    public boolean isFemale;

    /**
     * The title carries a "new" badge until the user opens it.
     */
    public boolean hasNewTip;

    public boolean selected;
}
