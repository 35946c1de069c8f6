package net.telrevan.aimee.emoticon.entitys.dailynew;

import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyResource;

/**
 * One row of the daily list: type 0 a date title, 1 a resource, 2 the footer, 3 an ad
 */
public class DailyNewBean {
    public int type;
    public String title;
    public DailyResource resource;
}
