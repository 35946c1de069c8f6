/*
 * Holds one row of the share table: its platform, type, count, time and row id.
 */
package net.telrevan.aimee.share.db;

import net.telrevan.aimee.share.bean.SharePlatforms;

public class ShareBean {

    private String type;

    private long id;
    private SharePlatforms platform;
    private int count;
    private String time;

    public ShareBean(){

    }

    /**
     * Starts a fresh record with count 0 and time "0", the values that insert then stores.
     */
    public ShareBean(SharePlatforms p,String type){
        platform=p;
        count=0;
        this.type=type;
        time="0";

    }

    /**
     * Joins the platform key and the type with no separator, so key "ab" and type "emoticon" give
     * "abemoticon"; this throws if platform is null.
     */
    public String getShareName()
    {
        return platform.getKey()+type;
    }
    public SharePlatforms getPlatform(){
        return platform;
    }



    public long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getTime(){return time;}


    public String getType(){return  type;}


    public void setPlatform(SharePlatforms platform) {
        this.platform = platform;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }
    public void setType(String type){
        this.type=type;
    }


}
