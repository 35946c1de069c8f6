/*
 * Builds explicit intents that open the cartoon or emoticon share screen, packing the render bean,
 * display path and flags as string-keyed extras before starting the activity. Each method ending
 * in 11 forwards to its full counterpart with fixed defaults, so both entry points put the same
 * set of keys.
 */
package net.telrevan.aimee.emoticon.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.renderutils.SSRenderBean

object CShareActUtil {
    fun openCartoonShareAct(
        activity: Activity,
        bean: SSRenderBean,
        showpath: String,
        hashd: Boolean,
        hasUnlock: Boolean,
        openorigin: String?,
        hdPath: String?,
        view: View?
    ) {
        // These extra keys are the names the share activity must read back; renaming one on only
        // one side silently loses that value.
        val intent = Intent(activity, CartoonShareActivity::class.java)
        intent.putExtra("cartoonbean", bean)
        intent.putExtra("showpath", showpath)
        intent.putExtra("hashd", hashd)
        intent.putExtra("hasUnlock", hasUnlock)
        // Null optional values are skipped rather than stored, so the receiving screen finds the
        // key absent instead of mapped to null.
        openorigin?.let {
            intent.putExtra("openorigin", it)
        }
        hdPath?.let {
            intent.putExtra("hdPath", it)
        }
        activity.startActivity(intent)
    }

    fun openCartoonShareAct11(context: Activity,
                              bean: SSRenderBean,
                              showpath: String,
                              hashd: Boolean,
                              openorigin: String?,
                              hdPath: String?){
        // Always passes hasUnlock as false and no view; for example, a call with hashd true still
        // delivers hasUnlock false.
        openCartoonShareAct(context,bean,showpath,hashd,false,openorigin,hdPath,null);
    }

    fun openEmoticonShareAct(
        activity: Activity,
        bean: UIEmoticonBean,
        showpath: String,
        isShare: Boolean,
        openorigin: String?,
        view: View?
    ) {
        val intent = Intent(activity, EmotionShareActivity::class.java)
        intent.putExtra("bean", bean)
        intent.putExtra("isShare", isShare)
        intent.putExtra("showpath", showpath)
        openorigin?.let {
            intent.putExtra("openorigin", it)
        }
        activity.startActivity(intent)
    }

    fun openEmoticonShareAct11(context: Activity,
                              bean: UIEmoticonBean,
                                openorigin:String?){
        // Supplies an empty string for showpath and false for isShare, so only the bean and the
        // optional origin come from the caller.
        openEmoticonShareAct(context,bean,"",false,openorigin,null)
    }
}
