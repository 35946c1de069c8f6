package net.telrevan.aimee.emoticon.adapter

import net.telrevan.aimee.share.view.ViewInfo

/**
 * Callbacks from ShareAdapter3: the save row, and a platform row with its ViewInfo.
 */
interface ShareAdapter3Listener {
    fun onClickSave()

    fun onClickViewInfo(platform: ViewInfo)
}
