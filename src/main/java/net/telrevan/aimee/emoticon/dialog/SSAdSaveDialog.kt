/*
 * Shows a "content saved" confirmation that embeds the medium-rectangle banner view held by
 * GoogleAdUtil. showSaved displays the dialog only if all of these hold: the dialog is hidden, the
 * activity is not finishing, the user is not subscribed, and the shared banner exists and is not
 * INVISIBLE. It returns whether the dialog was shown. Because the banner view is shared,
 * addAdToLayout detaches it from any earlier parent before adding it here. Closing dismisses the
 * dialog and then passes the activity to GoogleAdUtil.initMediumRectangleBanner.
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

class SSAdSaveDialog(activity: Activity) {
    private val activity: Activity = activity
    private val tag: String = SSAdSaveDialog::class.java.simpleName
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
     * Both the backdrop and the close button route here. GoogleAdUtil is called even if the dialog
     * was never shown.
     */
    fun closeDialog() {
        dialog?.dismiss()
        GoogleAdUtil.initMediumRectangleBanner(this.activity)
    }

    private fun initViews() {
        dialog = BaseDialog(activity, R.style.EmoticonDialogTips)
        dialog.setContentView(R.layout.adloading)
        StatusBarUtil.setStatusBar(activity)
        layoutBg = dialog.findViewById(R.id.layout_bg)
        rltTitles = dialog.findViewById(R.id.rlt_titles)
        lltSaved = dialog.findViewById(R.id.llt_saved)
        lltSaving = dialog.findViewById(R.id.llt_saving)
        btnClose = dialog.findViewById(R.id.btn_close)
        fbview = dialog.findViewById(R.id.fbview)
        tvSaved = dialog.findViewById(R.id.tv_saved)
        // This default text is set once. A non-null text passed to showSaved replaces it and stays
        // for later calls, since nothing restores the default.
        tvSaved.setText(this.activity.getString(R.string.content_saved_confirm))
        layoutBg.setOnClickListener { closeDialog() }
        btnClose.setOnClickListener { closeDialog() }
    }

    /**
     * fbview is cleared first so that only one banner is ever present. An Android View may have
     * only one parent, which is why the banner is detached before it is added.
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
            // The banner fills the container's width and wraps its own height.
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            fbview.addView(mediumRectangleBannerView as View, layoutParams)
        }
    }

    /**
     * This passes null, so the confirmation keeps whatever text was set last.
     */
    fun showSaved(): Boolean {
        return showSaved(null)
    }

    fun showSaved(str: String?): Boolean {
        if (dialog != null && !dialog.isShowing()) {
            if (this.activity != null && 
                !this.activity.isFinishing() && 
                !GoogleSubscriptionUtil.isSubscribed()) {
                val mediumRectangleBannerView: ViewGroup? = GoogleAdUtil.mediumRectangleBannerView
                if (mediumRectangleBannerView != null) {
                    // Only INVISIBLE blocks display. For example, a banner that is VISIBLE or GONE
                    // still passes this check, and the dialog is shown.
                    if (mediumRectangleBannerView.getVisibility() != View.INVISIBLE) {
                        if (str != null) tvSaved.setText(str)
                        // The text and ad are set up before the layouts are swapped and show is
                        // called, so the dialog first appears fully populated.
                        addAdToLayout()
                        lltSaving.setVisibility(View.GONE)
                        lltSaved.setVisibility(View.VISIBLE)
                        dialog.show()
                        return true
                    }
                }
            }
        }
        // This is reached when any check fails. Callers can use false to choose some other
        // response.
        return false
    }
}
