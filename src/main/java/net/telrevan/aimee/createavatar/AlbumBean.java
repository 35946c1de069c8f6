/*
 * Describes one album, from the phone or a social source, and can pass through a Parcel between
 * Android components. writeToParcel and CREATOR must handle the fields in the same order, and the
 * type crosses as its enum name. TimeLineComparator orders albums newest first by dateTaken.
 */
package net.telrevan.aimee.createavatar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class AlbumBean implements Parcelable{
    //相册名称
    public String albumName;

    //相册Id
    public String albumId;

    //相册封面
    public String coverPath;
    //相册照片数量
    public int photoCount;
    //相册时间
    public  long dateTaken;
    //相册类型
    public AlbumType albumType=AlbumType.PHONE;

    public enum AlbumType{
        PHONE,
        FACEBOOK,
        FACEBOOK_FRIENDS,
        FACEBOOK_ALBUMS,
        FACEBOOK_ALUBM_ITEMS,
        FACEBOOK_PHOTO_TAGGED,
        FACEBOOK_PROFILES,
        FACEBOOK_UPLOADS
    }

    /**
     * Returns 1 when o1 is older, so sorting puts larger dateTaken first; 200 sorts before 100,
     * and equal times keep their relative order under a stable sort.
     */
    public static class TimeLineComparator implements Comparator<AlbumBean>{
        @Override
        public int compare(AlbumBean o1, AlbumBean o2) {
            if (o1.dateTaken < o2.dateTaken) {
                return 1;
            }
            if (o1.dateTaken > o2.dateTaken) {
                return -1;
            }
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must go in at the same position here and in createFromParcel, or later reads
        // pick up the wrong values.
        dest.writeString(albumId);
        dest.writeString(albumName);
        dest.writeString(coverPath);
        dest.writeInt(photoCount);
        dest.writeLong(dateTaken);
        dest.writeString(albumType.name());
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {

        @Override
        public AlbumBean createFromParcel(Parcel source) {
            AlbumBean info = new AlbumBean();
            info.albumId=source.readString();
            info.albumName=source.readString();
            info.coverPath = source.readString();
            info.photoCount = source.readInt();
            info.dateTaken = source.readLong();
            String typeName=source.readString();
            // An unknown or null name matches no constant, so the type stays at its PHONE default.
            for (AlbumType type:AlbumType.values()) {
                if(type.name().equals(typeName)){
                    info.albumType=type;
                    break;
                }
            }
            return info;
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };

}
