/*
 * Plain record of one language option: its display name, its code, and whether it is the current
 * choice.
 */
package net.telrevan.aimee.set.entity.local;

public class LanguageBean {
    /**
     * 语言：如：English
     */
    public String languageName;
    /**
     * 语言Code：如：en
     */
    public String languageCode;
    /**
     * 是否是当前选中的语言
     */
    public boolean isCurrentSelected;
}
