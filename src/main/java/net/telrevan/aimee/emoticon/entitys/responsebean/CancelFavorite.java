/*
 * Plain public fields holding the status code and description returned when a favorite is
 * cancelled.
 */
package net.telrevan.aimee.emoticon.entitys.responsebean;

/**
 收藏紀錄 取消收藏回應
 */
public class CancelFavorite {
    public int StatusCode;
    public String Description;
}
