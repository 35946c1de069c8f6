/*
 * Finished-download callback that ignores its type and data and always has the activity unzip and
 * sync the given private avatar.
 */
package net.telrevan.aimee.aaheadmanage

import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatar
import net.telrevan.aimee.downloadzip.CallBackListener

class DownloadZipCallback(private val activity: HeadManageAct, private val avatar: PrivateAvatar) : CallBackListener {
    override fun CallBack(type: Int, data: Any?) {
        activity.unzipAndSyncPrivateAvatar(avatar)
    }
}
