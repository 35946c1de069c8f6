/*
 * Carries a render request between components as a Parcelable: the Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and each boolean travels as one byte.
 * Several getters work out their values instead of returning a field: isGif, getColor and
 * getRenderType depend on type, hasGif and renderType together. setType also overwrites
 * resourceTypeId. Some accessors return the same field under a second name, such as getResId and
 * getFileName, or getHeadIds and getGender.
 */
package net.telrevan.renderutils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What one sticker (type 0) or caricature (type 1) render needs: the resource's code, its file
 * names and download paths, the GIF variant's, and the genders of the heads it holds (one
 * character a head). Render type 1 renders the still picture (a caricature without a GIF reads
 * as 1 until one is set); 2 is what sticker and GIF list rows set.
 */
public class SSRenderBean implements Parcelable {
    /**
     * 0 for a sticker, 1 for a caricature; setType keeps resourceTypeId equal to it.
     */
    private int type;
    private int resourceTypeId;
    /**
     * 0 means not set: getRenderType then reads a caricature without a GIF as 1, and isGif treats
     * 1 as the still picture.
     */
    private int renderType;
    private int headType;
    private int comicType;
    private int renderMode;
    private int sourceType;
    private String caricatureCode;
    private String fileName;
    private String filePathSmall;
    private String filePathBig;
    /**
     * One gender character per head, e.g. "MF" for a male head and a female head.
     */
    private String headGender;
    /**
     * Whether there is a GIF variant, which the gif fields below describe.
     */
    private boolean hasGif;
    private String gifFileName;
    private String gifFilePathSmall;
    private String gifFilePathBig;
    private String renderData;
    private String cachedPath;
    private String resultPath;
    private String thumbPath;
    private boolean thumbDisabled;
    private boolean forceStatic;

    public SSRenderBean() {
    }

    /**
     * Reads in the same order that writeToParcel writes; a new field must go at the same place in
     * both, or every field after it is read into the wrong member.
     */
    protected SSRenderBean(Parcel in) {
        type = in.readInt();
        resourceTypeId = in.readInt();
        renderType = in.readInt();
        headType = in.readInt();
        comicType = in.readInt();
        renderMode = in.readInt();
        sourceType = in.readInt();
        caricatureCode = in.readString();
        fileName = in.readString();
        filePathSmall = in.readString();
        filePathBig = in.readString();
        headGender = in.readString();
        // A byte of 1 is written for true; any byte other than zero reads back as true.
        hasGif = in.readByte() != 0;
        gifFileName = in.readString();
        gifFilePathSmall = in.readString();
        gifFilePathBig = in.readString();
        renderData = in.readString();
        cachedPath = in.readString();
        resultPath = in.readString();
        thumbPath = in.readString();
        thumbDisabled = in.readByte() != 0;
        forceStatic = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, field for field.
        dest.writeInt(type);
        dest.writeInt(resourceTypeId);
        dest.writeInt(renderType);
        dest.writeInt(headType);
        dest.writeInt(comicType);
        dest.writeInt(renderMode);
        dest.writeInt(sourceType);
        dest.writeString(caricatureCode);
        dest.writeString(fileName);
        dest.writeString(filePathSmall);
        dest.writeString(filePathBig);
        dest.writeString(headGender);
        dest.writeByte((byte) (hasGif ? 1 : 0));
        dest.writeString(gifFileName);
        dest.writeString(gifFilePathSmall);
        dest.writeString(gifFilePathBig);
        dest.writeString(renderData);
        dest.writeString(cachedPath);
        dest.writeString(resultPath);
        dest.writeString(thumbPath);
        dest.writeByte((byte) (thumbDisabled ? 1 : 0));
        dest.writeByte((byte) (forceStatic ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents are reported.
        return 0;
    }

    /**
     * Parcel uses this to rebuild the bean; Parcelable needs the field to be called CREATOR.
     */
    public static final Creator<SSRenderBean> CREATOR = new Creator<SSRenderBean>() {
        @Override
        public SSRenderBean createFromParcel(Parcel in) {
            return new SSRenderBean(in);
        }

        @Override
        public SSRenderBean[] newArray(int size) {
            return new SSRenderBean[size];
        }
    };

    /** A GIF resource, unless it is to be rendered as the still picture (render type 1). */
    public boolean isGif() {
        // Reads the raw renderType field, not getRenderType. With hasGif true, renderType 2 or 0
        // gives true and 1 gives false; with hasGif false the result is always false.
        return hasGif && renderType != 1;
    }

    /** The id of the still resource: its file name. */
    public String getResId() {
        return fileName;
    }

    /**
     * The GIF variant's id, its file name; null until it is set.
     */
    public String getGifResId() {
        return gifFileName;
    }

    public String getSmallUrl() {
        return filePathSmall;
    }

    public String getLargeUrl() {
        return filePathBig;
    }

    public String getGifSmallUrl() {
        return gifFilePathSmall;
    }

    public String getGifLargeUrl() {
        return gifFilePathBig;
    }

    public String getResCode() {
        return caricatureCode;
    }

    /** The heads' genders, one character a head. */
    public String getGender() {
        return headGender;
    }

    public String getHeadIds() {
        // Returns the gender string, the same value as getGender.
        return headGender;
    }

    /** The resource id that the render's colour set is looked up by. */
    public String getColor() {
        // With hasGif true and renderType 2 this gives gifFileName; with renderType 1, or with no
        // GIF, it gives fileName.
        return isGif() ? gifFileName : fileName;
    }

    public int getType() {
        return type;
    }

    /** Sets the kind (0 sticker, 1 caricature), which is also the resource type id. */
    public void setType(int type) {
        this.type = type;
        // Writing both keeps them equal; a later setResourceTypeId can make them differ.
        this.resourceTypeId = type;
    }

    public int getResourceTypeId() {
        return resourceTypeId;
    }

    public void setResourceTypeId(int resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public int getRenderType() {
        // A caricature (type 1) with hasGif false and renderType 0 gives 1, but after
        // setRenderType(2) it gives 2. A sticker (type 0) with renderType 0 gives 0.
        return renderType == 0 && type == 1 && !hasGif ? 1 : renderType;
    }

    public void setRenderType(int renderType) {
        // Stored as given; the still-picture default in getRenderType applies only while this is
        // 0.
        this.renderType = renderType;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public int getComicType() {
        return comicType;
    }

    public void setComicType(int comicType) {
        this.comicType = comicType;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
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

    public boolean getHasGif() {
        return hasGif;
    }

    public void setHasGif(boolean hasGif) {
        // Changes isGif, getColor and the default of getRenderType all at once.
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

    /** The finished render's path, once there is one. */
    public String getRenderData() {
        return renderData;
    }

    public void setRenderData(String renderData) {
        this.renderData = renderData;
    }

    public String getCachedPath() {
        return cachedPath;
    }

    public void setCachedPath(String cachedPath) {
        this.cachedPath = cachedPath;
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isThumbDisabled() {
        return thumbDisabled;
    }

    public void setThumbDisabled(boolean thumbDisabled) {
        this.thumbDisabled = thumbDisabled;
    }

    public boolean getForceStatic() {
        return forceStatic;
    }

    public void setForceStatic(boolean forceStatic) {
        this.forceStatic = forceStatic;
    }
}
