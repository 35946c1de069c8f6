/*
 * Holds one list item, filled through its setters. toSSRenderBean asks isCartoon which path to
 * take, then builds a UIEmoticonBean or a UICartoonBean, each copying only the fields its own kind
 * keeps, and lets that bean make the render bean. myRenderPath and mUIType stay on this object; no
 * conversion carries them.
 */
package net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderBeanExChangeListener;

/**
 * A caricature or emoticon of the random, daily and search lists. resourceTypeId 1 is a cartoon
 * and 2 a gif cartoon; other types are emoticons. myRenderPath is the picture rendered with the
 * user's head, mUIType the row type of the list adapter.
 */
public class UIRandomCaricatureBean implements SSRenderBeanExChangeListener {
    /**
     * Becomes emoticonID in toUIEmoticonBean; the cartoon conversion does not carry it.
     */
    private int id;
    /**
     * Becomes pid of the emoticon bean.
     */
    private int packId;
    /**
     * Strings start empty, so conversions copy "" rather than null unless a setter was given null.
     */
    private String resourceCode = "";
    private String fileName = "";
    /**
     * Maps onto filePath200 of the emoticon bean, as filePathBig maps onto filePath400.
     */
    private String filePathSmall = "";
    private String filePathBig = "";
    /**
     * isCartoon tests only the value 1; any other value counts as a cartoon only when hasGif is
     * true.
     */
    private int resourceTypeId;
    private boolean needPayView;
    /**
     * Carried only into the cartoon bean, while needPayView goes to both.
     */
    private boolean needPayHD;
    private String headGender = "";
    private String previewPath = "";
    /**
     * Carried only into the emoticon bean.
     */
    private String keyFramePath = "";
    private boolean hasGif;
    /**
     * The three gif fields go only to the cartoon bean.
     */
    private String gifFileName = "";
    private String gifFilePathSmall = "";
    private String gifFilePathBig = "";
    private boolean hasFavorate;
    /**
     * Set from outside; nothing in this class reads it.
     */
    private String myRenderPath;
    private int mUIType;

    /**
     * Example: resourceTypeId 3 with hasGif true is a cartoon; resourceTypeId 2 with hasGif false
     * takes the emoticon path.
     */
    private boolean isCartoon() {
        return resourceTypeId == 1 || hasGif;
    }

    /**
     * categoryId and needShowPay of the new bean keep their defaults, 0 and false; needPayHD and
     * the gif fields are dropped.
     */
    public UIEmoticonBean toUIEmoticonBean() {
        UIEmoticonBean bean = new UIEmoticonBean();
        bean.setEmoticonID(id);
        bean.setPid(packId);
        bean.setResourceCode(resourceCode);
        bean.setFileName(fileName);
        bean.setFilePath200(filePathSmall);
        bean.setFilePath400(filePathBig);
        bean.setHeadGender(headGender);
        bean.setPreviewPath(previewPath);
        bean.setKeyFramePath(keyFramePath);
        bean.setNeedPayView(needPayView);
        bean.setHasFavorate(hasFavorate);
        return bean;
    }

    /**
     * resourceCode becomes caricatureCode; id, packId and keyFramePath are not carried.
     */
    public UICartoonBean toUICartoonBean() {
        UICartoonBean bean = new UICartoonBean();
        bean.setCaricatureCode(resourceCode);
        bean.setFileName(fileName);
        bean.setFilePathSmall(filePathSmall);
        bean.setFilePathBig(filePathBig);
        bean.setNeedPayHD(needPayHD);
        bean.setNeedPayView(needPayView);
        bean.setHeadGender(headGender);
        bean.setPreviewPath(previewPath);
        bean.setHasFavorate(hasFavorate);
        bean.setHasGif(hasGif);
        bean.setGifFileName(gifFileName);
        bean.setGifFilePathSmall(gifFilePathSmall);
        bean.setGifFilePathBig(gifFilePathBig);
        return bean;
    }

    /** Cartoons render as type 1, emoticons as type 0, with download paths. */
    public SSRenderBean toSSRenderBean() {
        // The render type and download paths come from the intermediate bean's own toSSRenderBean,
        // not from this class.
        if (!isCartoon()) {
            return toUIEmoticonBean().toSSRenderBean();
        }
        return toUICartoonBean().toSSRenderBean();
    }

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

    public boolean getHasFavorate() {
        return hasFavorate;
    }

    public void setHasFavorate(boolean hasFavorate) {
        this.hasFavorate = hasFavorate;
    }

    public String getMyRenderPath() {
        return myRenderPath;
    }

    public void setMyRenderPath(String myRenderPath) {
        this.myRenderPath = myRenderPath;
    }

    public int getMUIType() {
        return mUIType;
    }

    public void setMUIType(int mUIType) {
        this.mUIType = mUIType;
    }
}
