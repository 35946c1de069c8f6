/*
 * A role subset keyed by bsHeadUID, without UserUID, PsHeadUID, RoleLabelID or Version;
 * Attachments starts empty.
 */
package net.telrevan.aimee.changebody.rpc;

import java.util.ArrayList;
import java.util.List;

public class UpdateRoleBean {

    public List<Attachment> Attachments = new ArrayList<>();
    public int CoreVersion;
    public String Extend;
    public boolean IsMale;
    public long PsCreateTime;
    public String bsHeadUID;
    public int skinColorID;

}
