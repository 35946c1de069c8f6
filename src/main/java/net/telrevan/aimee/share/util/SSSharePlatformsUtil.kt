/*
 * Gets the list of share targets for a content type and records each share in the local share
 * table. Each record holds the platform, the type, an incremented count and a timestamp.
 */
package net.telrevan.aimee.share.util

import android.content.Context

import java.util.ArrayList
import java.util.Date

import net.telrevan.aimee.share.db.ShareBean
import net.telrevan.aimee.share.db.ShareDatabaseTool
import net.telrevan.aimee.share.view.HShareListview
import net.telrevan.aimee.share.view.ViewInfo

object SSSharePlatformsUtil {
    fun loadShareViews(type: String, zhugeEvent: Boolean, context: Context): ArrayList<ViewInfo> {
        return HShareListview.getShareInfos(type, true, context)
    }

    fun saveShareRecord(viewInfo: ViewInfo){
        val dao = ShareDatabaseTool.getInstance().getTable(ShareDatabaseTool.CommunityDBTable.ShareTable)
        dao.insert(ShareBean().apply{
            platform = viewInfo.platform
            type = viewInfo.type.toString()
            // Stores one more than the shown count (3 becomes 4) and leaves viewInfo.count
            // unchanged.
            count = viewInfo.count + 1
            // Stores the current epoch time in milliseconds as a decimal string.
            time = Date(System.currentTimeMillis()).getTime().toString()
        })
    }
}
