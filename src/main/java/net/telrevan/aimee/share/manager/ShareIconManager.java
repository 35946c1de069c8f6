/*
 * Maps a stored platform name back to a SharePlatforms constant.
 */
package net.telrevan.aimee.share.manager;

import net.telrevan.aimee.share.bean.SharePlatforms;

public class ShareIconManager {
    /**
     * Keys are compared ignoring case, so "AB" matches key "ab"; a null or unknown name yields
     * MORE.
     */
    public static SharePlatforms findPlatform(String sharename)
    {
        SharePlatforms[] values = SharePlatforms.values();
        for (SharePlatforms s : values)
        {
            if(s.getKey().equalsIgnoreCase(sharename))
            {
                return s;
            }
        }
        return SharePlatforms.MORE;
    }


}
