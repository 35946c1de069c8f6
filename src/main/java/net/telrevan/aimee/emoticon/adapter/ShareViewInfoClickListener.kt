package net.telrevan.aimee.emoticon.adapter

import android.view.View

import net.telrevan.aimee.share.view.ViewInfo

/**
 * Holds the ViewInfo bound to the row, so a click reports that item through
 * SharePlatformAdapter.viewInfoClick.
 */
class ShareViewInfoClickListener(shareAdapter : SharePlatformAdapter, viewInfo : ViewInfo) : View.OnClickListener{

    val shareAdapterRef = shareAdapter
    val viewInfoRef = viewInfo

    override fun onClick(v: View?) {
        SharePlatformAdapter.viewInfoClick(shareAdapterRef, viewInfoRef, v)
    }
}
