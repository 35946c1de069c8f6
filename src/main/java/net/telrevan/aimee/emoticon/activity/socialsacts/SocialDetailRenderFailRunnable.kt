/*
 * Waits until socialItemDetailNew is set. It then shows or hides the cartoon type row according to
 * isShowType and starts remix GIF creation with a redraw listener. Until the detail is set, it
 * reposts itself to mHandler. showRenderFail shows the render-failed row and hides the progress
 * bar and the loading spinner.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.telrevan.aimee.R

class SocialDetailRenderFailRunnable(val activity: SocialDetailAct) : Runnable {
    override fun run() {
        if (activity.socialItemDetailNew != null) {
            if (activity.isShowType) {
                activity.findViewById<LinearLayout>(R.id.ll_cartoon_type).visibility = View.VISIBLE
            } else {
                activity.findViewById<LinearLayout>(R.id.ll_cartoon_type).visibility = View.GONE
            }
            activity.gotoGifCreateByRemix(SocialDetailGifCreateFailRedrawListener(activity))
        } else {
            // Reposting with no delay keeps retrying on the handler's thread until the detail is
            // loaded.
            activity.mHandler.post(this@SocialDetailRenderFailRunnable)
        }
    }

    companion object {
         fun showRenderFail(activity: SocialDetailAct) {
            activity.findViewById<LinearLayout>(R.id.llt_hd_renderfail).visibility = View.VISIBLE
            activity.findViewById<CircularProgressIndicator>(R.id.progressBar).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.community_loading).visibility = View.GONE
        }
    }
}
