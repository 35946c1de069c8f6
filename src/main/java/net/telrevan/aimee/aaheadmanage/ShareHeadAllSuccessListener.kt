/*
 * Handles the reply to a request that creates a shareable avatar. On success it builds a short
 * link from the returned id and icon path with the title and subtitle strings, saves the link and
 * id on the HeadInfoBean and asks the activity to share it. A failure at either step shows the
 * share failure instead. Each of the three final callbacks dismisses the loading dialog.
 */
package net.telrevan.aimee.aaheadmanage

import android.net.Uri
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult
import net.telrevan.common.loading.UIUtil

class ShareHeadAllSuccessListener(private val activity: HeadManageAct, private val bean: HeadInfoBean) : SSDataProvider.OnCreateShareAvatarListener {

    override fun onFail(types: ServerErrorTypes?) {
        activity.showShareFail()
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess(createAvatarResult: CreateAvatarResult?) {
        val shareTitle = activity.getString(R.string.dynamic_link_title)
        val subTitle = activity.getString(R.string.dynamic_link_sub)
        // The !! calls require both the result and its response to be non-null, so a null throws
        // here before either link callback can run.
        FireBaseShareLinkUtil.createShareLink(createAvatarResult!!.response!!.id, createAvatarResult.response!!.iconPath, shareTitle, subTitle, object : FireBaseShareLinkUtil.FireBaseShareListener {
            override fun onFail() {
                activity.showShareFail()
                UIUtil.getInstance().dismissDialog()
            }

            override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {

                // The link and the server id are written onto the bean passed in the constructor
                // before the activity shares. The same id goes to shareShortLink, with
                // "avatar_list" as its second argument.
                bean.shortLinkUrl = shortLink.toString()
                bean.deeplinkID = createAvatarResult.response!!.id
                activity.shareShortLink(bean.shortLinkUrl, "avatar_list", createAvatarResult.response!!.id)
                UIUtil.getInstance().dismissDialog()

            }
        })
    }


}
