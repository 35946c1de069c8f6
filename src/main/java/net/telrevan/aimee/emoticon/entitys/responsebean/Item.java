/*
 * One favorite record as returned by the server.
 */
package net.telrevan.aimee.emoticon.entitys.responsebean;

/**
 收藏紀錄 -- 該單個Item類
 */
public class Item {
    public String FavoriteUID;
    public String ThemeID;
    public String CoreID;
    public String ResNumber;
    public String Url;
    /**
     * Type is an int, whereas the EMOTICON and COMIC constants below are the strings "2" and "1",
     * so comparing them needs a conversion.
     */
    public int Type;
    /**
     * 表情
     */
    public static final String EMOTICON = "2";
    /**
     * 漫画
     */
    public static final String COMIC = "1";
}
