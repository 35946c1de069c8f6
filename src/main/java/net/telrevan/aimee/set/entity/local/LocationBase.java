/*
 * Plain location entry with id, name, parent id, sort letter and country code.
 */
package net.telrevan.aimee.set.entity.local;

public class LocationBase {
    public int id;
    public String name;
    public int parentID;
    /**
     * 用于标记国家前的英文字母
     */
    public String mCountryNameSortLetter = "";
    /**
     * 国家标准缩写
     */
    public String CountryCode;
}
