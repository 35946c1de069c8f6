/*
 * Handles taps on resources in the social detail list. It builds an Intent for one of two share
 * screens and starts it through the SocialDetailAct that owns it. The emoticon path fills a
 * UIEmoticonBean by hand, while the cartoon path passes the resource converted by toSSRenderBean.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.content.Intent
import android.view.View

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouce
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity
import net.telrevan.aimee.emoticon.activity.EmotionShareActivity
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.SocialSourcesAdapter

class SocialSourcesItemClickListener(
    val activity: SocialDetailAct
) : SocialSourcesAdapter.SocialSourcesClickListener{
    /** Click on an item of the social detail. Resources of type 2 open the emoticon share screen,
     *  all others open the cartoon share screen */
    override fun onItemClick(resrouce: SocialResrouce?, v: View) {

        // The !! throws if the adapter reports a null resource.
        if (resrouce!!.resourceType == 2) {
            //emoticon
            val data = UIEmoticonBean().apply {
                this.filePath200 = resrouce.filePathSmall
                this.filePath400 = resrouce.filePathBig
                this.headGender = resrouce.headGender
                this.resourceCode = resrouce.resourceCode
                this.fileName = resrouce.fileName
            }

            // The Context for the Intent comes from activity.context, but the screen is still
            // started through activity itself.
            val intent = Intent(activity.context, EmotionShareActivity::class.java)
            intent.putExtra("bean", data)
            intent.putExtra("isShare", false)
            // Both paths send fromDetail as the string "3", not as an Int.
            intent.putExtra("fromDetail", "3")
            intent.putExtra("keyFramePath", "")

            activity.startActivity(intent)

        } else {
            //cartoon
            val intent = Intent(activity.context, CartoonShareActivity::class.java)
            // The cartoon screen gets the whole resource as the bean returned by toSSRenderBean,
            // plus fixed flags and empty paths.
            intent.putExtra("cartoonbean", resrouce.toSSRenderBean())
            intent.putExtra("showpath", "")
            intent.putExtra("hashd", true)
            intent.putExtra("hasUnlock", false)
            intent.putExtra("fromDetail", "3")
            intent.putExtra("previewPath", "")
            activity.startActivity(intent)
        }
    }

}
