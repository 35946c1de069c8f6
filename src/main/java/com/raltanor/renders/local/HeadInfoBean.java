/*
 * Holds one avatar head: its identity, look codes, file paths, share data and the render data for
 * each head type. Fields are public and are often read directly. The mc... accessors choose among
 * parallel sets by headType: 2 picks the deformed set, 1 the new set, and any other value the
 * normal set, so set headType before using them. The transform maps hold MatrixObject values so
 * the whole bean stays Serializable, and the two transient list marks are dropped when it is
 * serialized.
 */
package com.raltanor.renders.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One avatar head as the renderer keeps it. Face files, node transforms and adapt points exist
 * once per head type (0 normal, 1 new, 2 new deformed); the mc...4CurrectHeadType accessors use
 * the set of the current headType.
 */
public class HeadInfoBean implements Serializable {
    /**
     * Kept at 1: changing it makes heads serialized before the change fail to read back with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public enum DRESSING_STYLE {NORMAL, WATER}

    public String headUID;
    public String bsHeadUID;
    public String RoleLabelID;
    /**
     * Chooses the set that every mc... accessor reads or writes; the class comment gives the
     * mapping.
     */
    public int headType;
    public int coreVersion;
    /** 0 male, 1 female. */
    public int gender;
    /** 1 child, 2 young, 3 mature, 4 old, 5 older. */
    public int ageType;
    /** 1 the user's own heads (HeadManager), 2 contacts' heads (HeadManagerContacts). */
    public int headBelong = 1;
    public int skinColorID;
    public int hairColorID;
    public int mustacheColorID;
    public long createTime;
    public int isFinishDressing;
    public boolean isEmoticon;
    public boolean isStarFace;
    public boolean isNewHead;
    public boolean isNewDressing;
    public boolean isNewCoreOldRender;
    public boolean isAddedToNormal;
    public boolean myCreateAvatar;
    public boolean needScaledBM;
    public boolean isHeadNotEncrypt;
    /**
     * Starts as NORMAL; nothing in this class changes it.
     */
    public DRESSING_STYLE currentStyle = DRESSING_STYLE.NORMAL;

    public Map<String, String> attachmentMap = new LinkedHashMap<>();
    /**
     * Transforms for the normal type. mcgetTransMap4CurrectHeadType recreates this map or the two
     * below when null, and mcsetTransMap4CurrectHeadType replaces them whole.
     */
    public Map<String, MatrixObject> transMap = new LinkedHashMap<>();
    public Map<String, MatrixObject> transMap_New = new LinkedHashMap<>();
    public Map<String, MatrixObject> transMap_Deform = new LinkedHashMap<>();
    /**
     * No headType accessor here reads or writes this map.
     */
    public Map<String, MatrixObject> transMap_server_deform = new LinkedHashMap<>();

    /**
     * Attachment paths come in C and M pairs, one pair per head type, chosen through the
     * mc...AttachementPath accessors.
     */
    public String attachementPathC;
    public String attachementPathM;
    public String attachementPathC_New;
    public String attachementPathM_New;
    public String attachementPathC_Deform;
    public String attachementPathM_Deform;

    public int[] faceAdaptPoints;
    public int[] faceAdaptPoints_New;
    public int[] faceAdaptPoints_Deform;
    /**
     * Hair and glass points have no _New set, so headType 1 reads the normal arrays for them.
     */
    public int[] hairAdaptPoints;
    public int[] hairAdaptPoints_Deform;
    public int[] glassAdaptPoints;
    public int[] glassAdaptPoints_Deform;
    public float[] adapterScale;

    public String faceLandmarks;
    public int[] faceLandmarksA;
    public int[] newFaceRect68;
    public float[] eyeMouthPos;
    /**
     * Starts empty; setFaceKeyPoints may store null, which getFaceKeyPoints then hides.
     */
    public List<CPoint> faceKeyPoints = new ArrayList<>();

    public String headIconPath;
    public String saveheadPhotoPath;
    public String saveheadPhotoName;
    public String savePicPath;
    public String savePicName;
    public String deformCheekPath;
    public String deformCheekPath_Gray;
    public String deformBeardPath;

    public int deeplinkID;
    public String shortLinkUrl;
    public String myShareIconPath;
    public int mAvatarId;

    /** List marks: checked in a head picker, chosen for the search. */
    public transient boolean isChecked;
    /**
     * Being transient, both marks read false again after the bean is deserialized.
     */
    public transient boolean isSelectedSearch;

    /** The gender as resource requests give it: "M" male, "F" female. */
    public String genderStringFM() { return gender == 1 ? "F" : "M"; }

    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public void setAgeType(int ageType) { this.ageType = ageType; }
    public int getHeadType() { return headType; }
    public void setSkinColorID(int skinColorID) { this.skinColorID = skinColorID; }
    public void setHairColorID(int hairColorID) { this.hairColorID = hairColorID; }
    public void setMustacheColorID(int mustacheColorID) { this.mustacheColorID = mustacheColorID; }
    public boolean isStarFace() { return isStarFace; }
    public boolean isHeadNotEncrypt() { return isHeadNotEncrypt; }
    public void setHeadNotEncrypt(boolean headNotEncrypt) { isHeadNotEncrypt = headNotEncrypt; }

    public float[] getEyeMouthPos() { return eyeMouthPos; }
    public void setEyeMouthPos(float[] eyeMouthPos) { this.eyeMouthPos = eyeMouthPos; }
    /**
     * When the field is null this returns a new empty list that is not stored, so adding to it
     * does not change the bean.
     */
    public List<CPoint> getFaceKeyPoints() { return faceKeyPoints == null ? new ArrayList<CPoint>() : faceKeyPoints; }
    public void setFaceKeyPoints(List<CPoint> faceKeyPoints) { this.faceKeyPoints = faceKeyPoints; }
    public void setNewFaceRect68(int[] newFaceRect68) { this.newFaceRect68 = newFaceRect68; }

    public String getSaveheadPhotoPath() { return saveheadPhotoPath; }
    public void setSaveheadPhotoPath(String path) { saveheadPhotoPath = path; }
    public void setSaveheadPhotoName(String name) { saveheadPhotoName = name; }
    public String getSavePicPath() { return savePicPath; }
    public void setSavePicPath(String path) { savePicPath = path; }
    public String getSavePicName() { return savePicName; }
    public void setSavePicName(String name) { savePicName = name; }
    public String getDeformCheekPath() { return deformCheekPath; }
    public void setDeformCheekPath(String path) { deformCheekPath = path; }
    public String getDeformCheekPath_Gray() { return deformCheekPath_Gray; }
    public void setDeformCheekPath_Gray(String path) { deformCheekPath_Gray = path; }
    public String getDeformBeardPath() { return deformBeardPath; }
    public void setDeformBeardPath(String path) { deformBeardPath = path; }

    /** The renderer's gender code: 1 male, 2 female (0 on a resource means either). */
    public int gender2NDGender() {
        // gender 0 gives 1; gender 1, or any other value, gives 2.
        return gender == 0 ? 1 : 2;
    }

    /** The renderer's age group: 2 child, 0 young and mature, 1 old. */
    public int ageType2NDAge() {
        // ageType 1 gives 2, and 4 or 5 give 1; 2, 3, 0 or any unknown value fall to 0.
        switch (ageType) {
            case 1: return 2;
            case 4:
            case 5: return 1;
            default: return 0;
        }
    }

    /**
     * Resets only the four share fields, to 0 or null; the head's look and files stay.
     */
    public void clearDeepLinkInfo() {
        deeplinkID = 0;
        shortLinkUrl = null;
        myShareIconPath = null;
        mAvatarId = 0;
    }

    public String mcgetAttachementPathC4CurrectHeadType() {
        // headType 2 picks the deform path, 1 the new path, and anything else, such as 0 or 3, the
        // normal path; the C and M setters and the M getter follow the same order.
        return headType == 2 ? attachementPathC_Deform : headType == 1 ? attachementPathC_New : attachementPathC;
    }

    public void mcsetAttachementPathC4CurrectHeadType(String path) {
        if (headType == 2) attachementPathC_Deform = path; else if (headType == 1) attachementPathC_New = path; else attachementPathC = path;
    }

    public String mcgetAttachementPathM4CurrectHeadType() {
        return headType == 2 ? attachementPathM_Deform : headType == 1 ? attachementPathM_New : attachementPathM;
    }

    public void mcsetAttachementPathM4CurrectHeadType(String path) {
        if (headType == 2) attachementPathM_Deform = path; else if (headType == 1) attachementPathM_New = path; else attachementPathM = path;
    }

    /** The transforms of the current head type (values are MatrixObject), created when missing. */
    @SuppressWarnings({"rawtypes"})
    public Map mcgetTransMap4CurrectHeadType() {
        // Creates and stores an empty map when the chosen field is null, so the result is never
        // null and changes to it land in the bean.
        if (headType == 2) {
            if (transMap_Deform == null) transMap_Deform = new LinkedHashMap<>();
            return transMap_Deform;
        }
        if (headType == 1) {
            if (transMap_New == null) transMap_New = new LinkedHashMap<>();
            return transMap_New;
        }
        if (transMap == null) transMap = new LinkedHashMap<>();
        return transMap;
    }

    /** Takes MatrixObject or Matrix values. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void mcsetTransMap4CurrectHeadType(Map map) {
        // The argument is copied into a new map. A null argument stores an empty map, and a value
        // that cannot become a MatrixObject is stored as a null entry.
        Map<String, MatrixObject> m = MatrixObject.CreateObjectMap(map);
        if (headType == 2) transMap_Deform = m; else if (headType == 1) transMap_New = m; else transMap = m;
    }

    public int[] mcgetFaceAdaptPoints4CurrectHeadType() {
        int[] p = headType == 2 ? faceAdaptPoints_Deform : headType == 1 ? faceAdaptPoints_New : faceAdaptPoints;
        // The fallback {0, -220} is a new array on each call and is not stored. A non-null result
        // is the field itself, so writing into it changes the bean.
        return p == null ? new int[]{0, -220} : p;
    }

    public void mcsetFaceAdaptPoints4CurrectHeadType(int[] points) {
        if (headType == 2) faceAdaptPoints_Deform = points; else if (headType == 1) faceAdaptPoints_New = points; else faceAdaptPoints = points;
    }

    public int[] mcgetHairAdaptPoints4CurrectHeadType() {
        // Only headType 2 has its own hair set; types 0 and 1 both read hairAdaptPoints.
        int[] p = headType == 2 ? hairAdaptPoints_Deform : hairAdaptPoints;
        return p == null ? new int[]{0, -220} : p;
    }

    public int[] mcgetGlassAdaptPoints4CurrectHeadType() {
        // Unlike the face and hair getters, this gives null when the chosen array is unset.
        return headType == 2 ? glassAdaptPoints_Deform : glassAdaptPoints;
    }
}
