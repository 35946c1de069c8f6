package net.telrevan.aimee.emoticon.util;

import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil;

/**
 * Full addresses of search and pack images
 */
public class SearchUtil {

    /** Relative resource paths are resolved against the resource host. */
    public static String getImageUrl(String path) {
        return ResPathUtil.INSTANCE.getDownloadPath(path);
    }
}
