/*
 * Tracks standard (non-HD) renders of a social item's resources. Each success stores the path and
 * advances a counter, and when the count reaches size the detail becomes socialItemDetailNew. If
 * isRenderFail is set, completion also restores the editing views and restarts gif creation. A
 * failure shows the HD-render-fail panel only when a download failure was flagged.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import net.telrevan.common.loading.UIUtil
import net.telrevan.renderutils.SSRenderUtilNew

class SocialDetailRenderListener(
    private val itemResource: SocialResrouceItem,
    private val sucNumber: IntArray,
    private val size: Int,
    private val act: SocialDetailAct
) : SSRenderUtilNew.SSRenderUtilListener {

    companion object{
        /**
         * Makes the same view changes as the failing branch of onRenderFail, without dismissing
         * the dialog.
         */
        fun showRenderFailView(act:SocialDetailAct){
            act.findViewById<LinearLayout>(R.id.llt_hd_renderfail).visibility = View.VISIBLE
            act.findViewById<CircularProgressIndicator>(R.id.progressBar).visibility = View.GONE
            act.findViewById<ImageView>(R.id.community_loading).visibility = View.GONE
        }
    }

    override fun onRenderFail() {
        // The fail panel shows only when isDownLoadFail is 1; any other value is reset to 0, and
        // nothing is shown.
        if (act.isDownLoadFail == 1) {
            UIUtil.getInstance().dismissDialog()
            act.findViewById<LinearLayout>(R.id.llt_hd_renderfail).visibility = View.VISIBLE
            act.findViewById<CircularProgressIndicator>(R.id.progressBar).visibility = View.GONE
            act.findViewById<ImageView>(R.id.community_loading).visibility = View.GONE
        } else {
            act.isDownLoadFail = 0
        }
    }

    override fun onRenderSuc(path: String) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        itemResource.resource!!.mRenderSmallPath = path
        itemResource.resource!!.mRenderStaticPath = path
        // Unlike the HD listener, this marks the item as not HD.
        itemResource.resource!!.isHDCartoon = false
        ++sucNumber[0]
        // Runs once, on the last expected success; empty paths and failures are not counted.
        if (sucNumber[0] == size) {
            act.socialItemDetailNew = act.socialItemDetail
            // Without isRenderFail the screen is left as is; with it, the flag is cleared so a
            // later batch does not repeat this recovery.
            if (act.isRenderFail) {
                act.isRenderFail = false
                act.findViewById<CircularProgressIndicator>(R.id.progressBar).visibility = View.GONE
                act.findViewById<ImageView>(R.id.community_loading).visibility = View.GONE
                act.findViewById<LinearLayout>(R.id.rl_video).visibility = View.GONE

                if (act.isShowType) {
                    act.findViewById<LinearLayout>(R.id.ll_cartoon_type).visibility = View.VISIBLE
                } else {
                    act.findViewById<LinearLayout>(R.id.ll_cartoon_type).visibility = View.GONE
                }

                act.findViewById<RecyclerView>(R.id.rlv_headlistview).visibility = View.VISIBLE
                act.findViewById<TextView>(R.id.tv_remix).visibility = View.GONE
                act.gotoGifCreateByRemix(SocialDetailGifCreateFailListener(act))
            }
        }
    }
}
