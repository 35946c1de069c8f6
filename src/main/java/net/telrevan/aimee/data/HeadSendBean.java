/*
 * A plain holder with public fields and no behaviour: the picture fields hold file names and
 * default to empty strings, the two attachment lists start empty, and the offset and landmark
 * arrays, the pupil and blush ids and the skin colour object stay null until filled.
 */
package net.telrevan.aimee.data;

import java.util.ArrayList;

/**
 * The config.json of a head package (HeadSynUtil): file names of the package's images, the
 * head's offsets, attachments and colours.
 */
public class HeadSendBean {
    /**
     * platform starts empty, and the numbers and flags start at zero and false.
     */
    public String platform = "";
    public int coreVersion;
    public boolean isEncrypt;
    public boolean isMale;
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
    public String icon4Android = "";
    public String monoFace = "";
    public String colorFace = "";
    public String colorUndeformedFace = "";
    public String monoDeformFace = "";
    public String colorDeformFace = "";
    public String colorDeformBeard = "";
    public String colorDeformCheek = "";
    public String monoDeformCheek = "";
    public String clip_image = "";
    public ArrayList<AttachMentsSend> attachments = new ArrayList<>();
    public ArrayList<AttachMentsSend> deformAttachments = new ArrayList<>();
    public ComicSkinColorsSend comicSkinColors;
}
