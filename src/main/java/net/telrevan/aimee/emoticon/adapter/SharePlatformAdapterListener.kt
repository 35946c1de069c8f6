package net.telrevan.aimee.emoticon.adapter

import net.telrevan.aimee.share.view.ViewInfo

/**
 * Callbacks from SharePlatformAdapter: the save row, and a platform row with its ViewInfo.
 */
interface SharePlatformAdapterListener {
    fun onClickSave()

    fun onClickViewInfo(platform: ViewInfo)
}
