/*
 * Full description of one resource as kept locally. It holds the main fields, child resources and
 * hair groups, artist details, content and extension data, source image paths, and the gender and
 * age the resource targets.
 */
package com.raltanor.datas.entities.local.resources;

import com.raltanor.datas.entities.remote.ArtInfo;
import com.raltanor.datas.entities.remote.ContentExtend;
import com.raltanor.datas.entities.remote.ExtendModel;
import com.raltanor.datas.entities.remote.HairGroupItem;
import com.raltanor.datas.entities.remote.ResourceLst;

import java.util.ArrayList;
import java.util.List;

public class ResJson {

    /**
     * These match the values of ResourceLst.FEMALE and MALE, so a Gender value from either class
     * can be checked against either pair.
     */
    public static final int FEMALE = 2;
    public static final int MALE = 1;

    // 主信息
    public int ID;
    public String Name;
    public String ICOPath;
    public int Status;
    public int Version;
    public int TypeID;
    public String Content;
    public int Sequence;
    public String ArtistNumber;
    public ContentExtend ContentExtend;
    public boolean IsHelpResource;
    /**
     * Child resources and hair groups start as empty lists, so a new instance can be iterated
     * without a null check. Object fields such as ArtInfo start null.
     */
    public List<ResourceLst> JsonGroup = new ArrayList<ResourceLst>();
    public List<HairGroupItem> HairGroup = new ArrayList<HairGroupItem>();
    // 作者信息
    public ArtInfo ArtInfo;
    // 局部信息
    public ExtendModel ExtendModel;
    // 作者说
    public String RTitle;
    public String UID;
    public int CoreID;
    public String LiveTime;

    public String Tags;
    public boolean Localized;

    public String ColorSourcePath;
    public String BlackSourcePath;
    public String PersonType;
    public String ColorType;

    public int Age;
    public int Gender;


}
