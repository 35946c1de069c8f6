/*
 * Holds a composition's editable detail: preview and original background pictures, a filter
 * number, and the resources placed on it with their layouts. It crosses screens as a Parcelable,
 * read back field by field in the order writeToParcel writes them.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** Travels to TakeBackGroundActivity/GifCreateActivity as the Parcelable extra "bean". */
public class SocialItemDetail implements Parcelable {
    public int id;
    public String previewImg;
    public String originalBgImg;
    public int filter;
    /**
     * Starts empty for a new object, but a Parcel copy made from a null list has items null.
     */
    public List<SocialResrouceItem> items = new ArrayList<>();

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPreviewImg() { return previewImg; }
    public void setPreviewImg(String previewImg) { this.previewImg = previewImg; }
    public String getOriginalBgImg() { return originalBgImg; }
    public void setOriginalBgImg(String originalBgImg) { this.originalBgImg = originalBgImg; }
    public int getFilter() { return filter; }
    public void setFilter(int filter) { this.filter = filter; }
    public List<SocialResrouceItem> getItems() { return items; }
    public void setItems(List<SocialResrouceItem> items) { this.items = items; }

    public SocialItemDetail() {
    }

    @SuppressWarnings("unchecked")
    protected SocialItemDetail(Parcel in) {
        id = in.readInt();
        previewImg = in.readString();
        originalBgImg = in.readString();
        filter = in.readInt();
        // Unchecked cast: the list was written as an ArrayList of Serializable items and returns
        // as one; a null list written as null returns null.
        items = (List<SocialResrouceItem>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(previewImg);
        dest.writeString(originalBgImg);
        dest.writeInt(filter);
        // Copying into an ArrayList gives writeSerializable a Serializable list whatever List type
        // was set. The render paths and HD flag inside each SocialResrouce are transient, so they
        // are lost on the way.
        dest.writeSerializable(items == null ? null : new ArrayList<>(items));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialItemDetail> CREATOR = new Creator<SocialItemDetail>() {
        @Override
        public SocialItemDetail createFromParcel(Parcel in) {
            return new SocialItemDetail(in);
        }

        @Override
        public SocialItemDetail[] newArray(int size) {
            return new SocialItemDetail[size];
        }
    };
}
