package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

public class SocialItem implements java.io.Serializable {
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
    public void setResume(boolean resume) { this.resume = resume; }
}
