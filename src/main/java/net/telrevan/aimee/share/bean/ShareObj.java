/*
 * Carries the data for one share request: a ShareType, optional title, text, image URL and link,
 * and the ShareManager listener to notify. The three constructors differ in how many strings they
 * take, and any field a constructor does not set stays null. All fields are public and can be
 * changed after construction.
 */
package net.telrevan.aimee.share.bean;

import net.telrevan.aimee.share.manager.ShareManager;
import net.telrevan.aimee.share.util.ShareType;

public class ShareObj {
    public ShareType type;

    public String title;
    public String text;
    public String imageUrl;
    public String url;
    public ShareManager.OnShareManagerListener listener;

    /**
     * Text-and-link form; imageUrl is left null.
     */
    public ShareObj(ShareType type, String title, String text, String url, ShareManager.OnShareManagerListener listener) {
        this.type = type;
        this.title = title;
        this.text = text;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Link with a picture: the picture, the link, the text and the title.
     */
    public ShareObj(ShareType type, String imageUrl, String url, String text, String title, ShareManager.OnShareManagerListener listener) {
        this.type = type;
        this.imageUrl = imageUrl;
        this.url = url;
        this.text = text;
        this.title = title;
        this.listener = listener;
    }

    /**
     * Title-and-image form; text and url stay null. Its strings come title first, while the
     * six-argument form starts with imageUrl and ends with title.
     */
    public ShareObj(ShareType type, String title, String imageUrl, ShareManager.OnShareManagerListener listener) {
        this.type = type;
        this.title = title;
        this.imageUrl = imageUrl;
        this.listener = listener;
    }
}
