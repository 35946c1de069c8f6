/*
 * Holds an emoticon's ids, paths and flags. Each constructor copies the fields its source row has
 * and leaves the rest at their defaults, and toFavBean and toRecentEmoticon copy them back into
 * new rows stamped with the current time. The Parcel constructor and writeToParcel pass the fields
 * in one fixed order, which the two must keep alike.
 */
package net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates;

import android.os.Parcel;
import android.os.Parcelable;

import net.telrevan.aimee.aadbs.entity.DMEmoticon;
import net.telrevan.aimee.aadbs.entity.DMFavorateEmoticon;
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticon;
import net.telrevan.aimee.aadbs.entity.DMRecentEmoticon;
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderBeanExChangeListener;

/**
 * An emoticon as the lists show it. Built from the stored rows or from server items; turns into
 * a favourite, a recent-use row and a render bean, and travels between screens as a Parcelable.
 */
public class UIEmoticonBean implements SSRenderBeanExChangeListener, Parcelable {
    /**
     * Becomes the id of the favourite and recent rows built from this bean.
     */
    private int emoticonID;
    private int pid;
    /**
     * Set only by the DMEmoticon constructor, the setter and the parcel; no row or render bean
     * built here receives it.
     */
    private int categoryId;
    /**
     * Empty strings are only defaults: a row constructor overwrites them with whatever the row
     * returns, null included.
     */
    private String resourceCode = "";
    private String fileName = "";
    private String filePath200 = "";
    private String filePath400 = "";
    private String headGender = "";
    private String previewPath = "";
    private String keyFramePath = "";
    private boolean needPayView;
    /**
     * No constructor but the parcel one sets it; callers set it through the setter.
     */
    private boolean needShowPay;
    /**
     * True only from the favourite constructor, the setter or the parcel.
     */
    private boolean hasFavorate;

    /**
     * Left at defaults for callers that fill it with setters, as
     * UIRandomCaricatureBean.toUIEmoticonBean does.
     */
    public UIEmoticonBean() {
    }

    /**
     * Takes every stored field but needShowPay and hasFavorate, which stay false.
     */
    public UIEmoticonBean(DMEmoticon dm) {
        emoticonID = dm.getId();
        pid = dm.getPackId();
        categoryId = dm.getCategoryId();
        resourceCode = dm.getResourceCode();
        fileName = dm.getFileName();
        filePath200 = dm.getFilePath200();
        filePath400 = dm.getFilePath400();
        headGender = dm.getHeadGender();
        previewPath = dm.getPreviewPath();
        keyFramePath = dm.getKeyFramePath();
        needPayView = dm.getNeedPayView();
    }

    /**
     * A paid row brings no category, preview, key frame or pay flag, so those keep their defaults.
     */
    public UIEmoticonBean(DMPayedEmoticon dm) {
        emoticonID = dm.getId();
        pid = dm.getPackId();
        resourceCode = dm.getResourceCode();
        fileName = dm.getFileName();
        filePath200 = dm.getFilePath200();
        filePath400 = dm.getFilePath400();
        headGender = dm.getHeadGender();
    }

    /** A favourite is always shown as one. */
    public UIEmoticonBean(DMFavorateEmoticon dm) {
        // The favourite's small and big paths land in filePath200 and filePath400.
        emoticonID = dm.getId();
        resourceCode = dm.getResourceCode();
        fileName = dm.getFileName();
        filePath200 = dm.getFilePathSmall();
        filePath400 = dm.getFilePathBig();
        headGender = dm.getHeadGender();
        previewPath = dm.getPreviewPath();
        keyFramePath = dm.getKeyFramePath();
        hasFavorate = true;
    }

    /**
     * pid, categoryId and needPayView stay at defaults, and hasFavorate stays false whether or not
     * the same emoticon is a favourite.
     */
    public UIEmoticonBean(DMRecentEmoticon dm) {
        emoticonID = dm.getId();
        resourceCode = dm.getResourceCode();
        fileName = dm.getFileName();
        filePath200 = dm.getFilePath200();
        filePath400 = dm.getFilePath400();
        headGender = dm.getHeadGender();
        previewPath = dm.getPreviewPath();
        keyFramePath = dm.getKeyFramePath();
    }

    /** A favourite of the logged-in user, stamped now. */
    public DMFavorateEmoticon toFavBean() {
        DMFavorateEmoticon fav = new DMFavorateEmoticon();
        fav.setId(emoticonID);
        // The user id is read at call time, so the row belongs to whoever is logged in then.
        fav.setUserId(UserInfoManager.instance().getUserIntId());
        fav.setResourceCode(resourceCode);
        fav.setFileName(fileName);
        fav.setFilePathSmall(filePath200);
        fav.setFilePathBig(filePath400);
        fav.setHeadGender(headGender);
        fav.setPreviewPath(previewPath);
        fav.setKeyFramePath(keyFramePath);
        // The time is stored as the decimal string of epoch milliseconds.
        fav.setCreateTime(String.valueOf(System.currentTimeMillis()));
        return fav;
    }

    /** A recent-use row, stamped now. */
    public DMRecentEmoticon toRecentEmoticon() {
        // Unlike the favourite, the recent row gets no user id here.
        DMRecentEmoticon recent = new DMRecentEmoticon();
        recent.setId(emoticonID);
        recent.setResourceCode(resourceCode);
        recent.setFileName(fileName);
        recent.setFilePath200(filePath200);
        recent.setFilePath400(filePath400);
        recent.setHeadGender(headGender);
        recent.setPreviewPath(previewPath);
        recent.setKeyFramePath(keyFramePath);
        recent.setUseTime(String.valueOf(System.currentTimeMillis()));
        return recent;
    }

    /** Type 0 (emoticon) with render type 2, as the app's sticker paths set it, and download paths. */
    public SSRenderBean toSSRenderBean() {
        SSRenderBean renderBean = new SSRenderBean();
        renderBean.setType(0);
        renderBean.setRenderType(2);
        renderBean.setCaricatureCode(resourceCode);
        renderBean.setFileName(fileName);
        // Stored paths go through ResPathUtil.getDownloadPath; previewPath and keyFramePath are
        // not passed on.
        renderBean.setFilePathSmall(ResPathUtil.INSTANCE.getDownloadPath(filePath200));
        renderBean.setFilePathBig(ResPathUtil.INSTANCE.getDownloadPath(filePath400));
        renderBean.setHeadGender(headGender);
        return renderBean;
    }

    public int getEmoticonID() {
        return emoticonID;
    }

    public void setEmoticonID(int emoticonID) {
        this.emoticonID = emoticonID;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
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

    public boolean getNeedPayView() {
        return needPayView;
    }

    public void setNeedPayView(boolean needPayView) {
        this.needPayView = needPayView;
    }

    public boolean getNeedShowPay() {
        return needShowPay;
    }

    public void setNeedShowPay(boolean needShowPay) {
        this.needShowPay = needShowPay;
    }

    public boolean getHasFavorate() {
        return hasFavorate;
    }

    public void setHasFavorate(boolean hasFavorate) {
        this.hasFavorate = hasFavorate;
    }

    /**
     * Reads three ints, seven strings and three bytes, in exactly the order writeToParcel writes
     * them; a field added to one must be added at the same place in the other.
     */
    protected UIEmoticonBean(Parcel in) {
        emoticonID = in.readInt();
        pid = in.readInt();
        categoryId = in.readInt();
        resourceCode = in.readString();
        fileName = in.readString();
        filePath200 = in.readString();
        filePath400 = in.readString();
        headGender = in.readString();
        previewPath = in.readString();
        keyFramePath = in.readString();
        // Any nonzero byte reads as true.
        needPayView = in.readByte() != 0;
        needShowPay = in.readByte() != 0;
        hasFavorate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(emoticonID);
        dest.writeInt(pid);
        dest.writeInt(categoryId);
        dest.writeString(resourceCode);
        dest.writeString(fileName);
        dest.writeString(filePath200);
        dest.writeString(filePath400);
        dest.writeString(headGender);
        dest.writeString(previewPath);
        dest.writeString(keyFramePath);
        // Each flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (needPayView ? 1 : 0));
        dest.writeByte((byte) (needShowPay ? 1 : 0));
        dest.writeByte((byte) (hasFavorate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a
     * UIEmoticonBean, so it must keep that name.
     */
    public static final Creator<UIEmoticonBean> CREATOR = new Creator<UIEmoticonBean>() {
        @Override
        public UIEmoticonBean createFromParcel(Parcel in) {
            return new UIEmoticonBean(in);
        }

        @Override
        public UIEmoticonBean[] newArray(int size) {
            // Returns an array of the requested size whose slots start null.
            return new UIEmoticonBean[size];
        }
    };
}
