/*
 * Has RoleBean's fields minus the Bs times, ComicSkinColors, the five paths and bsHeadUID;
 * Attachments starts empty.
 */
package net.telrevan.aimee.changebody.rpc;

import java.util.ArrayList;
import java.util.List;

public class SubmitRoleBean {

    public List<Attachment> Attachments = new ArrayList<>();
    public int CoreVersion;
    public String Extend;
    public boolean IsMale;
    public long PsCreateTime;
    public String PsHeadUID;
    public String RoleLabelID;
    public String UserUID;
    public int Version;
    public int skinColorID;
}
