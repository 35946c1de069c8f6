package net.telrevan.aimee.emoticon.adapter

import android.view.View

/**
 * Click on the save row of ShareAdapter3, reported through ShareAdapter3.saveClick.
 */
class ShareAdapterClickListener(shareAdapter: ShareAdapter3) : View.OnClickListener {

    val shareAdapterRef = shareAdapter

    override fun onClick(v: View?) {
        ShareAdapter3.saveClick(shareAdapterRef, v)
    }
}
