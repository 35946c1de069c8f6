package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import java.util.ArrayList;
import java.util.List;

public class SocialItemDetail {
    public int id;
    public String previewImg;
    public String originalBgImg;
    public int filter;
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
}
