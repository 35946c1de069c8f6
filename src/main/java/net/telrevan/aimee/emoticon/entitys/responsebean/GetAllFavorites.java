/*
 * Reply to a favorites query, carrying a status code, a description and the list of Item records.
 */
package net.telrevan.aimee.emoticon.entitys.responsebean;

import java.util.List;

/**
 收藏紀錄 獲取回應
 */
public class GetAllFavorites {
    public int StatusCode;
    public String Description;
    public List<Item> Items;
}
