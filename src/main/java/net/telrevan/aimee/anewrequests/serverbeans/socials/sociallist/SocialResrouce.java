/*
 * Describes a resource used in a composition and converts it into an SSRenderBean for rendering.
 * Server fields have only getters, while the render paths and HD flag are set on the client. Those
 * three fields are transient, so any trip through Java serialization, such as SocialItemDetail's
 * Parcel, brings them back as null or false.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.renderutils.SSRenderBean;

/**
 * The caricature (resourceType 1) or emoticon (2) used in a composition. mRenderSmallPath and
 * mRenderStaticPath are the pictures rendered with the user's heads; isHDCartoon marks the HD
 * render.
 */
public class SocialResrouce implements java.io.Serializable {
    private int id;
    private String resourceCode;
    private int resourceType;
    private String fileName;
    private String filePathSmall;
    private String filePathBig;
    private String headGender;
    private boolean needPayView;
    private boolean hasGif;
    private String gifFileName;
    private String gifFilePathSmall;
    private String gifFilePathBig;
    private transient String mRenderSmallPath;
    private transient String mRenderStaticPath;
    private transient boolean isHDCartoon;

    /**
     * Chooses the UI bean by resourceType: 1 builds a UICartoonBean, and every other value, 0 or
     * unknown included, falls through to a UIEmoticonBean. The chosen bean then does the final
     * conversion.
     */
    public SSRenderBean toSSRenderBean() {
        if (resourceType == 1) {
            // The caricature bean gets every string through text(), so a missing field arrives as
            // an empty string; the id and needPayView-unrelated fields are set, but the id is not
            // passed on.
            UICartoonBean bean = new UICartoonBean();
            bean.setCaricatureCode(text(resourceCode));
            bean.setFileName(text(fileName));
            bean.setFilePathSmall(text(filePathSmall));
            bean.setFilePathBig(text(filePathBig));
            bean.setHeadGender(text(headGender));
            bean.setNeedPayView(needPayView);
            bean.setHasGif(hasGif);
            bean.setGifFileName(text(gifFileName));
            bean.setGifFilePathSmall(text(gifFilePathSmall));
            bean.setGifFilePathBig(text(gifFilePathBig));
            return bean.toSSRenderBean();
        }
        // The emoticon bean gets the id and the strings as they are, nulls included, and no GIF
        // fields; filePathSmall and filePathBig become its 200 and 400 paths.
        UIEmoticonBean bean = new UIEmoticonBean();
        bean.setEmoticonID(id);
        bean.setResourceCode(resourceCode);
        bean.setFileName(fileName);
        bean.setFilePath200(filePathSmall);
        bean.setFilePath400(filePathBig);
        bean.setHeadGender(headGender);
        bean.setNeedPayView(needPayView);
        return bean.toSSRenderBean();
    }

    /**
     * Maps null to an empty string and returns any other string unchanged, e.g. "a.png" stays
     * "a.png".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public int getId() { return id; }
    public String getResourceCode() { return resourceCode; }
    public int getResourceType() { return resourceType; }
    public String getFileName() { return fileName; }
    public String getFilePathSmall() { return filePathSmall; }
    public String getFilePathBig() { return filePathBig; }
    public String getHeadGender() { return headGender; }
    public boolean getNeedPayView() { return needPayView; }
    public boolean getHasGif() { return hasGif; }
    public String getGifFileName() { return gifFileName; }
    public String getGifFilePathSmall() { return gifFilePathSmall; }
    public String getGifFilePathBig() { return gifFilePathBig; }
    public String getMRenderSmallPath() { return mRenderSmallPath; }
    public void setMRenderSmallPath(String mRenderSmallPath) { this.mRenderSmallPath = mRenderSmallPath; }
    public String getMRenderStaticPath() { return mRenderStaticPath; }
    public void setMRenderStaticPath(String mRenderStaticPath) { this.mRenderStaticPath = mRenderStaticPath; }
    public boolean isHDCartoon() { return isHDCartoon; }
    public void setHDCartoon(boolean isHDCartoon) { this.isHDCartoon = isHDCartoon; }
}
