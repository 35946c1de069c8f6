/*
 * Holds one recently used cartoon as plain mutable data: a caricature code, file name, small and
 * big paths, gender text, a creation time, and an optional GIF variant with its own name and two
 * paths. Unlike DMFavorateCartoon, it has no user id or pay flag.
 */
package net.telrevan.aimee.aadbs.entity;

/**
 * A recently used cartoon (recentcartoon table: resourceCode = caricatureCode, usetime = createTime).
 */
public class DMRecentCartoon {
    /**
     * An int, 0 until set.
     */
    private int id;
    private String caricatureCode = "";
    private String fileName = "";
    /**
     * The small and big paths are independent strings; either can stay empty.
     */
    private String filePathSmall = "";
    private String filePathBig = "";
    private String headGender = "";
    /**
     * Time as supplied text, not parsed, so sorting by it compares strings; for example, "9" sorts
     * after "10".
     */
    private String createTime = "";
    /**
     * hasGif and the gif fields below are set separately and none is derived from another, so they
     * can disagree if a caller sets only some of them.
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

    public String getCaricatureCode() {
        return caricatureCode;
    }

    public void setCaricatureCode(String caricatureCode) {
        this.caricatureCode = caricatureCode;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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
