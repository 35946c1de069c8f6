/*
 * Reply to an ad resource lookup, carrying a status code, a description, the ad image path, its
 * link and two text blocks.
 */
package net.telrevan.aimee.emoticon.entitys.responsebean;

public class GetResAdvResponseBean {

    public int StatusCode;
    public String Description;
    /**
     * 廣告圖片路徑
     */
    public String AdvPicPath;
    /**
     * Adv跳轉的Url
     */
    public String LinkUrl;
    /**
     * Adv 上面的Content
     */
    public String AdvContent;
    /**
     * Adv 下面的Content
     */
    public String BottonContent;
}
