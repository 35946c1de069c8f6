package net.telrevan.aimee.emoticon.entitys.requestcachbeans;

import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;

import java.util.List;

/**
 * The favourite emoticons cache file: the list with the id of the user it belongs to.
 */
public class FavoriteLocalBean {
    public int userid;
    public List<EmoticonItemBean> emoticonItemBeanList;
}
