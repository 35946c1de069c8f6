package net.telrevan.aimee.share.util;

import java.util.ArrayList;

import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.share.db.CommunityContentShareTable;
import net.telrevan.aimee.share.db.ShareBean;

/**
 * The default share targets the share table is kept in step with: one bean for every supported
 * platform under every share type.
 */
public class SetSharePlatformsUtils {
    public static ShareBean[] getShareBeans() {
        ArrayList<ShareBean> beans = new ArrayList<>();
        for (CommunityContentShareTable.shareTYPE type : CommunityContentShareTable.shareTYPE.values()) {
            for (SharePlatforms platform : SharePlatforms.values()) {
                if (ShareSupportType.isSupportedPlatform(platform)) {
                    beans.add(new ShareBean(platform, type.toString()));
                }
            }
        }
        return beans.toArray(new ShareBean[0]);
    }
}
