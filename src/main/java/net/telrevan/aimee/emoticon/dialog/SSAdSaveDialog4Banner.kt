/*
 * Shows a "content saved" confirmation from the adloading4banner layout that embeds GoogleAdUtil's
 * shared medium-rectangle banner view. showSaved takes an optional replacement text and shows the
 * dialog only when it is hidden, the activity is not finishing, the user is not subscribed, and
 * the banner exists and is not INVISIBLE. It reports the outcome as a Boolean. Closing dismisses
 * the dialog and then hands the activity to GoogleAdUtil.initMediumRectangleBanner.
 */
package net.telrevan.aimee.emoticon.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import net.telrevan.aimee.R
import net.telrevan.aimee.advs.GoogleAdUtil
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.dialog.BaseDialog

class SSAdSaveDialog4Banner(activity: Activity) {
    private val activity: Activity = activity
    private val tag: String = SSAdSaveDialog4Banner::class.java.simpleName
    lateinit var dialog: BaseDialog
    lateinit var layoutBg: View
    lateinit var rltTitles: RelativeLayout
    lateinit var lltSaved: LinearLayout
    lateinit var lltSaving: LinearLayout
    lateinit var btnClose: ImageView
    lateinit var fbview: LinearLayout
    lateinit var tvSaved: TextView

    init {
        initViews()
    }

    /**
     * Both the backdrop and the close button call this. The GoogleAdUtil call runs on every close.
     */
    fun closeDialog() {
        dialog?.dismiss()
        GoogleAdUtil.initMediumRectangleBanner(this.activity)
    }

    /**
     * All lateinit view fields are assigned here during init, after the content view is set, so
     * other methods are valid only after construction.
     */
    private fun initViews() {
        dialog = BaseDialog(activity, R.style.EmoticonDialogTips)
        dialog.setContentView(R.layout.adloading4banner)
        StatusBarUtil.setStatusBar(activity)
        layoutBg = dialog.findViewById(R.id.layout_bg)
        rltTitles = dialog.findViewById(R.id.rlt_titles)
        lltSaved = dialog.findViewById(R.id.llt_saved)
        lltSaving = dialog.findViewById(R.id.llt_saving)
        btnClose = dialog.findViewById(R.id.btn_close)
        fbview = dialog.findViewById(R.id.fbview)
        tvSaved = dialog.findViewById(R.id.tv_saved)
        // The default text stays until a non-null string is passed to showSaved, and that
        // replacement text persists afterward.
        tvSaved.setText(this.activity.getString(R.string.content_saved_confirm))
        layoutBg.setOnClickListener { closeDialog() }
        btnClose.setOnClickListener { closeDialog() }
    }

    /**
     * The banner view is shared, so it may still have a parent. Adding a view that already has a
     * parent would fail, so it is detached first.
     */
    private fun addAdToLayout() {
        fbview.setVisibility(View.VISIBLE)
        fbview.removeAllViews()
        val mediumRectangleBannerView = GoogleAdUtil.mediumRectangleBannerView
        if (mediumRectangleBannerView != null) {
            // the shared banner view may still be attached to another dialog
            if (mediumRectangleBannerView.getParent() != null) {
                val parent = mediumRectangleBannerView.getParent() as ViewGroup
                parent.removeView(mediumRectangleBannerView as View)
            }
            // The banner takes the container's full width and its own height.
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            fbview.addView(mediumRectangleBannerView as View, layoutParams)
        }
    }

    /**
     * A null str leaves the current text unchanged. The method returns true only on the path that
     * shows the dialog.
     */
    fun showSaved(str: String?): Boolean {
        if (dialog != null && !dialog.isShowing()) {
            if (this.activity != null && 
                !this.activity.isFinishing() && 
                !GoogleSubscriptionUtil.isSubscribed()) {
                val mediumRectangleBannerView: ViewGroup? = GoogleAdUtil.mediumRectangleBannerView
                if (mediumRectangleBannerView != null) {
                    // A VISIBLE or GONE banner passes this check. Only INVISIBLE stops the dialog
                    // from being shown.
                    if (mediumRectangleBannerView.getVisibility() != View.INVISIBLE) {
                        if (str != null) tvSaved.setText(str)
                        addAdToLayout()
                        lltSaving.setVisibility(View.GONE)
                        lltSaved.setVisibility(View.VISIBLE)
                        dialog.show()
                        return true
                    }
                }
            }
        }
        // This is reached when any check fails, and nothing in the dialog is changed.
        return false
    }
}
