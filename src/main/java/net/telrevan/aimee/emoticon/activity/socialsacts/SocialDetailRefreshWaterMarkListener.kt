/*
 * Counts finished renders across a batch that shares one sucNumber array and one size. Each
 * success stores the path on the resource, clears isHDCartoon and raises the count. When the count
 * reaches size, doWhenBgIsOk runs.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import net.telrevan.common.loading.UIUtil
import net.telrevan.renderutils.SSRenderUtilNew

class SocialDetailRefreshWaterMarkListener(val itemResource: SocialResrouceItem, val sucNumber: IntArray, val size: Int, val activity: SocialDetailAct) : SSRenderUtilNew.SSRenderUtilListener {

    override fun onRenderFail() {
        UIUtil.getInstance().dismissDialog()
        activity.findViewById<LinearLayout>(R.id.llt_hd_renderfail).visibility = View.VISIBLE
    }

    override fun onRenderSuc(path: String) {
        // An empty path is not stored or counted.
        if (TextUtils.isEmpty(path)) {
            return
        }
        itemResource.resource!!.mRenderSmallPath = path
        itemResource.resource!!.mRenderStaticPath = path
        itemResource.resource!!.isHDCartoon = false
        sucNumber[0]++
        if (sucNumber[0] == size) {
            activity.doWhenBgIsOk(activity.socialItemDetail!!)
        }
    }

}
