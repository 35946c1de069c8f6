/*
 * Holds one favourite emoticon of a user as plain mutable data: resource code, file name, a small
 * and a big path, gender, preview and key-frame paths and a creation time. Unlike
 * DMFavorateCartoon, it has no pay flag and no GIF fields.
 */
package net.telrevan.aimee.aadbs.entity;

/**
 * A favourite emoticon, a row of the favorateemoticon table (eid = id, favuserid = userId,
 * filePath200/400 = filePathSmall/Big, favtime = createTime).
 */
public class DMFavorateEmoticon {
    private int id;
    /**
     * The owning user's id, 0 until set.
     */
    private int userId;
    private String resourceCode = "";
    private String fileName = "";
    /**
     * The two paths are set separately; nothing requires both to be filled or to differ.
     */
    private String filePathSmall = "";
    private String filePathBig = "";
    private String headGender = "";
    private String previewPath = "";
    /**
     * Sits beside previewPath; both default to "" and are set independently of each other.
     */
    private String keyFramePath = "";
    /**
     * Text as supplied, with no parsing, so comparing two values compares strings.
     */
    private String createTime = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
