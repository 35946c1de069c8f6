/*
 * Whenever the zip download callback fires, it deletes the fragment's old data for the private
 * avatar, whatever type and object the callback reports.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatar
import net.telrevan.aimee.downloadzip.CallBackListener

class DownloadZipCallback(val fragment: HeadManageFragment,val privateAvatar: PrivateAvatar) : CallBackListener {
    override fun CallBack(type: Int, obj: Any?) {
        fragment.deleteOldData(privateAvatar)
    }
}
