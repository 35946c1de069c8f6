package net.telrevan.aimee.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The config.json of a shared head package: the file names of its pictures, its attachments,
 * colours and placement.
 */
public class HeadSendBean {
    public String platform = "";
    public boolean isMale;
    public boolean isEncrypt;
    public int coreVersion;
    public int avatarStyle;
    public int ageStyle;
    public int skinColorID;
    public int hairColorID;
    public int beardColorId;
    public String pupilId;
    public String blushId;
    public float hairModulus;
    public float faceModulus;
    public String faceLandmarks = "";
    public int[] faceLandmarksA;
    public int[] p68;
    public int faceOffsetY;
    public int[] global_offset;
    public int[] glasses_offset;
    public int[] hair_offset;
    public String clip_image = "";
    public String icon4Android = "";
    public String colorFace = "";
    public String monoFace = "";
    public String colorUndeformedFace = "";
    public String colorDeformFace = "";
    public String monoDeformFace = "";
    public String colorDeformCheek = "";
    public String monoDeformCheek = "";
    public String colorDeformBeard = "";
    public List<AttachMentsSend> attachments = new ArrayList<>();
    public List<AttachMentsSend> deformAttachments = new ArrayList<>();
    public ComicSkinColorsSend comicSkinColors;
}
