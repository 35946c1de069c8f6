package net.telrevan.aimee.emoticon.adapter

import android.view.View

/**
 * Click on the save row of SharePlatformAdapter, reported through SharePlatformAdapter.saveClick.
 */
class ShareSaveClickListener(shareAdapter: SharePlatformAdapter) : View.OnClickListener {

    val shareAdapterRef = shareAdapter

    override fun onClick(v: View?) {
        SharePlatformAdapter.saveClick(shareAdapterRef, v)
    }
}
