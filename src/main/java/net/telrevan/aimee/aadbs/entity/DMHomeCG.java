/*
 * Holds one caricature entry of the home list as plain mutable data, tied to a pack by packId. It
 * carries a resource code, file name and two image paths, a numeric resource type, two pay flags,
 * gender text, and an optional GIF variant with its own name and paths. Only getters and setters
 * exist, so no field is derived from another.
 */
package net.telrevan.aimee.aadbs.entity;

/**
 * A caricature of the home list, a row of the homecg table (cid = id, packid = packId).
 */
public class DMHomeCG {
    private int id;
    /**
     * A pack id as a bare int, not checked against any pack row.
     */
    private int packId;
    private String resourceCode = "";
    private String fileName = "";
    private String filePathSmall = "";
    private String filePathBig = "";
    /**
     * Kept as an int whose values this class never interprets.
     */
    private int resourceTypeId;
    /**
     * needPayView and needPayHD are independent flags, both false by default, so an entry can
     * require payment for one and not the other.
     */
    private boolean needPayView;
    private boolean needPayHD;
    private String headGender = "";
    /**
     * Set on its own without looking at the gif fields below, which start as "" whether hasGif is
     * true or false.
     */
    private boolean hasGif;
    private String gifFileName = "";
    private String gifFilePathSmall = "";
    private String gifFilePathBig = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePathSmall() {
        return filePathSmall;
    }

    public void setFilePathSmall(String filePathSmall) {
        this.filePathSmall = filePathSmall;
    }

    public String getFilePathBig() {
        return filePathBig;
    }

    public void setFilePathBig(String filePathBig) {
        this.filePathBig = filePathBig;
    }

    public int getResourceTypeId() {
        return resourceTypeId;
    }

    public void setResourceTypeId(int resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public boolean getNeedPayView() {
        return needPayView;
    }

    public void setNeedPayView(boolean needPayView) {
        this.needPayView = needPayView;
    }

    public boolean getNeedPayHD() {
        return needPayHD;
    }

    public void setNeedPayHD(boolean needPayHD) {
        this.needPayHD = needPayHD;
    }

    public String getHeadGender() {
        return headGender;
    }

    public void setHeadGender(String headGender) {
        this.headGender = headGender;
    }

    public boolean getHasGif() {
        return hasGif;
    }

    public void setHasGif(boolean hasGif) {
        this.hasGif = hasGif;
    }

    public String getGifFileName() {
        return gifFileName;
    }

    public void setGifFileName(String gifFileName) {
        this.gifFileName = gifFileName;
    }

    public String getGifFilePathSmall() {
        return gifFilePathSmall;
    }

    public void setGifFilePathSmall(String gifFilePathSmall) {
        this.gifFilePathSmall = gifFilePathSmall;
    }

    public String getGifFilePathBig() {
        return gifFilePathBig;
    }

    public void setGifFilePathBig(String gifFilePathBig) {
        this.gifFilePathBig = gifFilePathBig;
    }
}
