/*
 * Carries one resource of a composition to publish as three plain fields, and can cross screens as
 * a Parcelable.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One resource of a composition to publish: code, type and its place on the picture.
 */
public class SocialSend_ResourceItem implements Parcelable {
    public String resourceCode;
    public int resourceType;
    /** The item's SocialSend_ItemMatrixLayoutStructure as a JSON string. */
    public String layoutStructure;

    /**
     * Leaves all three fields at null and 0; the setters or public fields fill them.
     */
    public SocialSend_ResourceItem() {
    }

    /**
     * Reads in the order writeToParcel writes: code, type, then layout. Changing one side without
     * the other misreads every later field.
     */
    protected SocialSend_ResourceItem(Parcel in) {
        resourceCode = in.readString();
        resourceType = in.readInt();
        layoutStructure = in.readString();
    }

    /**
     * Android looks up this CREATOR by name to rebuild items; newArray backs Parcelable arrays of
     * them.
     */
    public static final Creator<SocialSend_ResourceItem> CREATOR = new Creator<SocialSend_ResourceItem>() {
        @Override
        public SocialSend_ResourceItem createFromParcel(Parcel in) {
            return new SocialSend_ResourceItem(in);
        }

        @Override
        public SocialSend_ResourceItem[] newArray(int size) {
            return new SocialSend_ResourceItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset code or layout comes back as null.
        dest.writeString(resourceCode);
        dest.writeInt(resourceType);
        dest.writeString(layoutStructure);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public String getResourceCode() { return resourceCode; }
    public void setResourceCode(String resourceCode) { this.resourceCode = resourceCode; }
    public int getResourceType() { return resourceType; }
    public void setResourceType(int resourceType) { this.resourceType = resourceType; }
    public String getLayoutStructure() { return layoutStructure; }
    public void setLayoutStructure(String layoutStructure) { this.layoutStructure = layoutStructure; }
}
