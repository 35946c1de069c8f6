/*
 * Plain public fields holding the server's reply to an add-favorite request.
 */
package net.telrevan.aimee.emoticon.entitys.responsebean;

/**
 收藏紀錄 新增收藏回應
 */
public class AddFavorite {
    public String FavoriteUID;
    public int StatusCode;
    public String Description;
    public String Url;
}
