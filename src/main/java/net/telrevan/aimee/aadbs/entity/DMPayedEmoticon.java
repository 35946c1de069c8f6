/*
 * Holds one emoticon from a bought pack as plain mutable data. It links its own id to a pack id
 * and a user id, and carries a resource code, file name, two size-named paths, gender and the pay
 * time.
 */
package net.telrevan.aimee.aadbs.entity;

/**
 * An emoticon of a bought pack, a row of the payedmoticon table (eid = id, packageId = packId).
 */
public class DMPayedEmoticon {
    private int id;
    /**
     * The pack and user ids are bare ints with no check against existing rows; both read 0 until
     * set.
     */
    private int packId;
    private int userId;
    private String resourceCode = "";
    private String fileName = "";
    /**
     * Paths are named by size suffix here, as in DMRecentEmoticon, while DMFavorateEmoticon names
     * them small and big.
     */
    private String filePath200 = "";
    private String filePath400 = "";
    private String headGender = "";
    /**
     * Pay time kept as given text; nothing here parses it.
     */
    private String payTime = "";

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

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
