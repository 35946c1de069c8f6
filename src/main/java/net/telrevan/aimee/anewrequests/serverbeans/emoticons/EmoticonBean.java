/*
 * One emoticon as sent by the server: id, file name, two file paths, a pay-to-view flag, a
 * resource code, a head gender, and preview and key-frame paths. Every field is public and also
 * has a getter and setter.
 */
package net.telrevan.aimee.anewrequests.serverbeans.emoticons;

public class EmoticonBean {
    public int id;
    public String fileName;
    /**
     * filePath200 and filePath400 are two independent path fields; this class does not choose
     * between them.
     */
    public String filePath200;
    public String filePath400;
    /**
     * Defaults to false when unset; it is read through getNeedPayView rather than an is-prefixed
     * getter.
     */
    public boolean needPayView;
    public String resourceCode;
    /**
     * Held as a String, unlike the int gender fields of the dressing classes, so comparing the two
     * needs a conversion.
     */
    public String headGender;
    public String previewPath;
    public String keyFramePath;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFilePath200() { return filePath200; }
    public void setFilePath200(String filePath200) { this.filePath200 = filePath200; }
    public String getFilePath400() { return filePath400; }
    public void setFilePath400(String filePath400) { this.filePath400 = filePath400; }
    public boolean getNeedPayView() { return needPayView; }
    public void setNeedPayView(boolean needPayView) { this.needPayView = needPayView; }
    public String getResourceCode() { return resourceCode; }
    public void setResourceCode(String resourceCode) { this.resourceCode = resourceCode; }
    public String getHeadGender() { return headGender; }
    public void setHeadGender(String headGender) { this.headGender = headGender; }
    public String getPreviewPath() { return previewPath; }
    public void setPreviewPath(String previewPath) { this.previewPath = previewPath; }
    public String getKeyFramePath() { return keyFramePath; }
    public void setKeyFramePath(String keyFramePath) { this.keyFramePath = keyFramePath; }
}
