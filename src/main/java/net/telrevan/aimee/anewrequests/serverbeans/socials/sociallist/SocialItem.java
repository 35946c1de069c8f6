/*
 * Describes one composition in a social list: preview picture, author and optional remix source,
 * like and comment state, intro, creation time and remix permission. It crosses screens as a
 * Parcelable, and a Parcel holds no field names, so the Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them. The resume flag is transient and is not written, so
 * a copy rebuilt from a Parcel always has it false.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import android.os.Parcel;
import android.os.Parcelable;

/** Travels as the Parcelable extra "item" (CommentListActivity, SocialDetailAct). */
public class SocialItem implements Parcelable {
    public int id;
    public String previewImg;
    public SimpleSocialAuthor author;
    /** Author of the composition this one was remixed from; null for an original. */
    public SimpleSocialAuthor creator;
    public boolean liked;
    public int likeCount;
    public int commentCount;
    public String intro;
    public boolean hasGif;
    public long createTimeUtc;
    /** Whether others may remix the post; null when the server leaves it out. */
    public Boolean canRemix;
    /** Set by the template pager while the user has left its page for another screen. */
    public transient boolean resume;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPreviewImg() { return previewImg; }
    public void setPreviewImg(String previewImg) { this.previewImg = previewImg; }
    public SimpleSocialAuthor getAuthor() { return author; }
    public void setAuthor(SimpleSocialAuthor author) { this.author = author; }
    public SimpleSocialAuthor getCreator() { return creator; }
    public void setCreator(SimpleSocialAuthor creator) { this.creator = creator; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public boolean getHasGif() { return hasGif; }
    public void setHasGif(boolean hasGif) { this.hasGif = hasGif; }
    public long getCreateTimeUtc() { return createTimeUtc; }
    public void setCreateTimeUtc(long createTimeUtc) { this.createTimeUtc = createTimeUtc; }
    public Boolean getCanRemix() { return canRemix; }
    public void setCanRemix(Boolean canRemix) { this.canRemix = canRemix; }
    /**
     * Only a setter exists for resume; readers use the public field directly.
     */
    public void setResume(boolean resume) { this.resume = resume; }

    public SocialItem() {
    }

    /**
     * Mirrors writeToParcel step for step: a field added on one side without the other at the same
     * position shifts every later read.
     */
    protected SocialItem(Parcel in) {
        id = in.readInt();
        previewImg = in.readString();
        // A null author or creator written by writeSerializable reads back as null, so an original
        // composition keeps a null creator.
        author = (SimpleSocialAuthor) in.readSerializable();
        creator = (SimpleSocialAuthor) in.readSerializable();
        // Booleans travel as ints, 1 for true and 0 for false, and any non-zero value reads as
        // true.
        liked = in.readInt() != 0;
        likeCount = in.readInt();
        commentCount = in.readInt();
        intro = in.readString();
        hasGif = in.readInt() != 0;
        createTimeUtc = in.readLong();
        // readValue restores the boxed value with its type tag, so a missing canRemix comes back
        // null instead of being forced to false as readInt would.
        canRemix = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeString accepts null, so a missing preview image or intro comes back as null.
        dest.writeString(previewImg);
        dest.writeSerializable(author);
        dest.writeSerializable(creator);
        dest.writeInt(liked ? 1 : 0);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeString(intro);
        dest.writeInt(hasGif ? 1 : 0);
        dest.writeLong(createTimeUtc);
        // writeValue records the value's type before it, which lets a null canRemix stay distinct
        // from false.
        dest.writeValue(canRemix);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android finds this CREATOR by name when rebuilding the object; createFromParcel defers to
     * the Parcel constructor and newArray backs Parcelable arrays.
     */
    public static final Creator<SocialItem> CREATOR = new Creator<SocialItem>() {
        @Override
        public SocialItem createFromParcel(Parcel in) {
            return new SocialItem(in);
        }

        @Override
        public SocialItem[] newArray(int size) {
            return new SocialItem[size];
        }
    };
}
