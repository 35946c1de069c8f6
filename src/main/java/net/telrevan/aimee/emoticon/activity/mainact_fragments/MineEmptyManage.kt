/*
 * Controls an empty-state panel inside a parent view. It finds the image, message and retry button
 * once at construction. Each show method makes the parent visible and fills in a picture and a
 * string for one case, and dismiss hides the whole parent. The parent must contain views with all
 * three ids, or the casts in init throw.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import net.telrevan.aimee.R

class MineEmptyManage(val context: Context, val parent: ViewGroup,
                      val onClickListener: View.OnClickListener) {
    lateinit var btn_retry: Button
    lateinit var empty_imageView: ImageView
    lateinit var empty_content1: TextView

    /**
     * Runs at construction, so every lateinit view is set before any show method can touch it.
     */
    init {
        empty_imageView = parent.findViewById<View>(R.id.empty_imageView) as ImageView
        empty_content1 = parent.findViewById<View>(R.id.empty_content1) as TextView
        btn_retry = parent.findViewById<View>(R.id.btn_retry) as Button
        btn_retry.setOnClickListener(onClickListener)
    }

    /**
     * Shared first step of every show method: it reveals the parent and sets the retry button to
     * VISIBLE or GONE, so a later case hides a button that showNoNet left showing.
     */
    private fun show(isRetry: Boolean) {
        parent.visibility = View.VISIBLE
        if (isRetry) {
            btn_retry.visibility = View.VISIBLE
        } else {
            btn_retry.visibility = View.GONE
        }
    }

    fun dismiss() {
        parent.visibility = View.GONE
    }

    fun showNoContentHere() {
        show(false)
        empty_imageView.setImageResource(R.drawable.blankpage_def_unposted_disable)
        empty_content1.text = context.getString(R.string.mojiworld_list_nocontent)
    }

    /**
     * showNoFavC and showNoFavE set the same image and the same text.
     */
    fun showNoFavC() {
        show(false)
        empty_imageView.setImageResource(R.drawable.blankpage_def_nolike_disable)
        empty_content1.text = context.getString(R.string.emoticons_fav_nofavyet)
    }

    fun showNoFavE() {
        show(false)
        empty_imageView.setImageResource(R.drawable.blankpage_def_nolike_disable)
        empty_content1.text = context.getString(R.string.emoticons_fav_nofavyet)
    }

    fun showNoLogin() {
        show(false)
        empty_imageView.setImageResource(R.drawable.blankpage_def_login_disable)
        empty_content1.text = context.getString(R.string.myprofile_tab_mylikes_nologin)
    }

    fun showNoMyContent() {
        show(false)
        empty_imageView.setImageResource(R.drawable.blankpage_def_unposted_disable)
        empty_content1.text = context.getString(R.string.myprofile_tab_myposts_noposts)
    }

    fun showNoMyLike() {
        show(false)
        empty_imageView.setImageResource(R.drawable.blankpage_def_nolike_disable)
        empty_content1.text = context.getString(R.string.myprofile_tab_mylikes_nolikes)
    }

    /**
     * This is the only case that passes true, so the retry button, wired to the caller's click
     * listener, appears only for a missing network.
     */
    fun showNoNet() {
        show(true)
        empty_imageView.setImageResource(R.drawable.blankpage_def_nowifi_disable)
        empty_content1.text = context.getString(R.string.network_is_not_available)
    }

    fun showNoOtherContent() {
        show(false)
        empty_imageView.setImageResource(R.drawable.blankpage_def_unposted_disable)
        empty_content1.text = context.getString(R.string.mojiworld_userpage_nocontent)
    }
}
