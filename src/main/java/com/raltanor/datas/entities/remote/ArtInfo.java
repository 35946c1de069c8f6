/*
 * Artist profile attached to a resource: IDs, names, numbers, sign, title, introduction and icon.
 */
package com.raltanor.datas.entities.remote;

public class ArtInfo {
    public int ID;
    public String RealName;
    public String NickName;
    public String AppUserID;
    /**
     * Gender is a String here, while the other classes hold Gender as an int.
     */
    public String Gender;
    public String MainNumber;
    public String Number;
    public String Extend;
    public String ArtSign;
    public String ArtTitle;
    public String ArtIntroduce;
    public String ArtIco;
    public String UID;
}
