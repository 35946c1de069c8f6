/*
 * Public-field holder for one role record: a list of Attachment, Bs and Ps times, ComicSkinColors,
 * five path strings, a gender flag, UIDs, versions, a label and a skin color ID. Attachments
 * starts as an empty list, and the other references start null.
 */
package net.telrevan.aimee.changebody.rpc;

import java.util.ArrayList;
import java.util.List;

public class RoleBean {

    public List<Attachment> Attachments = new ArrayList<>();
    public long BsCreateTime;
    public long BsUpdateTime;
    public ComicSkinColors ComicSkinColors;
    public int CoreVersion;
    public String Extend;
    public String HeadIconPath;
    public String HeadRenderPathC;
    public String HeadRenderPathM;
    public String HeadSrcPicPath;
    public String HeadThumPicPath;
    public boolean IsMale;
    public long PsCreateTime;
    public String PsHeadUID;
    public String RoleLabelID;
    public String UserUID;
    public int Version;
    public String bsHeadUID;
    public int skinColorID;
}
