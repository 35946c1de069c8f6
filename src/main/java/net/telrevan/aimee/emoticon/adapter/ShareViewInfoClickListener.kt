package net.telrevan.aimee.emoticon.adapter

import android.view.View

import net.telrevan.aimee.share.view.ViewInfo

/**
 * Holds the ViewInfo bound to the row, so a click reports that item through
 * ShareAdapter3.viewInfoClick.
 */
class ShareViewInfoClickListener(shareAdapter : ShareAdapter3, viewInfo : ViewInfo) : View.OnClickListener{

    val shareAdapterRef = shareAdapter
    val viewInfoRef = viewInfo

    override fun onClick(v: View?) {
        ShareAdapter3.viewInfoClick(shareAdapterRef, viewInfoRef, v)
    }
}
