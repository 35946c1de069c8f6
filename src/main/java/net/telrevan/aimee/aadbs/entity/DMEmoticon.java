/*
 * A row holder for one emoticon of a pack. DBManage.getEmoticons fills each field from a cursor,
 * and saveEmoticons writes each one back, storing needPayView as 1 or 0. A fresh instance has zero
 * ids, empty strings and a false flag.
 */
package net.telrevan.aimee.aadbs.entity;

/**
 * An emoticon of a pack, a row of the emoticon table (eid = id, pid = packId).
 */
public class DMEmoticon {
    private int id;
    private int packId;
    private int categoryId;
    /**
     * The empty defaults keep a fresh instance free of null strings until a setter passes one.
     */
    private String resourceCode = "";
    private String fileName = "";
    private String filePath200 = "";
    private String filePath400 = "";
    /**
     * Stored as 1 or 0 and read back as true for any positive value; getEmoticons with isPay
     * returns only rows where this is true.
     */
    private boolean needPayView;
    private String headGender = "";
    private String previewPath = "";
    private String keyFramePath = "";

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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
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

    public String getFilePath200() {
        return filePath200;
    }

    public void setFilePath200(String filePath200) {
        this.filePath200 = filePath200;
    }

    public String getFilePath400() {
        return filePath400;
    }

    public void setFilePath400(String filePath400) {
        this.filePath400 = filePath400;
    }

    /**
     * Because this uses the get prefix and has a matching setter, Kotlin sees the pair as the
     * property needPayView, which DBManage assigns and reads.
     */
    public boolean getNeedPayView() {
        return needPayView;
    }

    public void setNeedPayView(boolean needPayView) {
        this.needPayView = needPayView;
    }

    public String getHeadGender() {
        return headGender;
    }

    public void setHeadGender(String headGender) {
        this.headGender = headGender;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getKeyFramePath() {
        return keyFramePath;
    }

    public void setKeyFramePath(String keyFramePath) {
        this.keyFramePath = keyFramePath;
    }
}
