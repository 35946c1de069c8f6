/*
 * Gathers what publishing a composition needs: the token, upload keys of the preview and original
 * background pictures, intro text, tags, filter number, remix source id and the placed resources.
 * The lists start empty and the ints at 0, so any field left unset goes out with those defaults
 * rather than as null.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of SaveComposition, sent as JSON.
 */
public class SocialSendBean {
    public String token;
    public boolean hasGif;
    public String previewImgFileKey;
    public String originalBgImgFileKey;
    public String intro;
    public List<String> tags = new ArrayList<>();
    public int filter;
    /**
     * Stays 0 unless set; nothing here checks that it names an existing composition.
     */
    public int remixById;
    /**
     * Each entry's layoutStructure is itself a JSON string, so it sits as quoted text inside this
     * body's JSON.
     */
    public List<SocialSend_ResourceItem> items = new ArrayList<>();

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public boolean getHasGif() { return hasGif; }
    public void setHasGif(boolean hasGif) { this.hasGif = hasGif; }
    public String getPreviewImgFileKey() { return previewImgFileKey; }
    public void setPreviewImgFileKey(String previewImgFileKey) { this.previewImgFileKey = previewImgFileKey; }
    public String getOriginalBgImgFileKey() { return originalBgImgFileKey; }
    public void setOriginalBgImgFileKey(String originalBgImgFileKey) { this.originalBgImgFileKey = originalBgImgFileKey; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public int getFilter() { return filter; }
    public void setFilter(int filter) { this.filter = filter; }
    public int getRemixById() { return remixById; }
    public void setRemixById(int remixById) { this.remixById = remixById; }
    public List<SocialSend_ResourceItem> getItems() { return items; }
    public void setItems(List<SocialSend_ResourceItem> items) { this.items = items; }
}
