/*
 * Holds one favourite cartoon of a user as plain mutable data: resource code, file name, small and
 * big image paths, a pay flag, gender and preview text, plus an optional GIF variant with its own
 * name and two paths. The getters and setters only copy values in and out, so keeping the fields
 * consistent is up to the code that fills the object.
 */
package net.telrevan.aimee.aadbs.entity;

/**
 * A favourite cartoon, a row of the favoratecartoon table (cid = id, favuserid = userId,
 * favtime = createTime).
 */
public class DMFavorateCartoon {
    private int id;
    /**
     * The owning user's id; like id, it reads 0 until set.
     */
    private int userId;
    private String resourceCode = "";
    private String fileName = "";
    private String filePathSmall = "";
    private String filePathBig = "";
    /**
     * Defaults to false when never set.
     */
    private boolean needPay;
    private String headGender = "";
    private String previewPath = "";
    /**
     * Nothing ties hasGif to the three gif fields below: with hasGif false they may still hold
     * paths, and with it true they may still be "".
     */
    private boolean hasGif;
    private String gifFileName = "";
    private String gifFilePathSmall = "";
    private String gifFilePathBig = "";
    /**
     * Kept as a String exactly as supplied, with no parsing or format check here, so sorting by it
     * sorts text, not time.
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

    public boolean getNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
