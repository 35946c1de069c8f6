/*
 * Holds one recently used emoticon as plain mutable data: resource code, file name, two size-named
 * paths, gender, preview and key-frame paths and the time it was used. It matches
 * DMFavorateEmoticon except that it has no user id, names its paths by size, and has useTime where
 * that class has createTime.
 */
package net.telrevan.aimee.aadbs.entity;

/**
 * A recently used emoticon, a row of the recentemoticon table (eid = id, usetime = useTime).
 */
public class DMRecentEmoticon {
    private int id;
    private String resourceCode = "";
    private String fileName = "";
    /**
     * Each size-named path is set on its own, and either may stay "".
     */
    private String filePath200 = "";
    private String filePath400 = "";
    private String headGender = "";
    private String previewPath = "";
    private String keyFramePath = "";
    /**
     * Use time kept as text and not parsed, so any ordering by it is by string.
     */
    private String useTime = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
