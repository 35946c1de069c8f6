/*
 * Shows a cycling banner pager that prompts the user to enable the keyboard and to subscribe, and
 * hides itself when neither applies. Nothing is inflated until attachActivity calls init, which
 * the loaded flag lets run once. loadBanners may be called again to rebuild the pages, but only
 * after init, because cycleViewPager is lateinit.
 */
package net.telrevan.aimee.emoticon.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import net.telrevan.aimee.R
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.view.CycleViewPager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.config.SharedPreferencesManager

class HomeCGBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    public var activity: MainHomeActivity? = null

    var loaded = false

    private fun init() {
        if (loaded) {
            return
        }
        loaded = true
        rootView = LayoutInflater.from(context).inflate(R.layout.homecg_bannersview, null)
        addView(rootView)
        cycleViewPager = rootView.findViewById<View>(R.id.cycle_view) as CycleViewPager
        // 关闭按钮: 记录关闭状态并隐藏横幅
        (cycleViewPager.findViewById<View>(R.id.close_btn) as ImageView).setOnClickListener {
            // The flag is stored and only the pager is hidden; this view does not read the flag
            // back.
            SharedPreferencesManager.getInstance().putBoolean("CLOSE_KEYBOARD_GUIDE", true)
            cycleViewPager.setVisibility(View.GONE)
        }
        loadBanners()
        cycleViewPager.setmImageCycleViewListener { info, _ ->
            activity?.onImageClick(info)
        }
    }

    /**
    * 加载
    */
    fun loadBanners() {
        val infos = ArrayList<CycleViewPager.Info>()

        // The keyboard page comes first, then the subscription page, so both missing gives two
        // pages and neither gives a hidden pager.
        if(!Util.isInputMethodEnabled(activity)) {
            infos.add(CycleViewPager.Info(R.layout.keyboard_banner_layout4setting))
        }
        if(!GoogleSubscriptionUtil.isSubscribed()) {
            infos.add(CycleViewPager.Info(R.layout.subscription_banner_layout))
        }
        if (infos.size == 0) {
            cycleViewPager.setVisibility(View.GONE)
        } else {
            cycleViewPager.setVisibility(View.VISIBLE)
            cycleViewPager.setData(infos)
        }
    }

    public fun attachActivity(mainactivity: MainHomeActivity) {
        activity = mainactivity
        // activity is set before init so that loadBanners and the click callback can use it.
        init()
    }

    private lateinit var rootView: View
    private lateinit var cycleViewPager: CycleViewPager
}
