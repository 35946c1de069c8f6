/*
 * Builds a dialog from the adloading layout that offers a banner ad to users who are not
 * subscribed. Construction finds the views and wires both close handlers. Unless the user is
 * subscribed, it also starts a banner load, and a successful load switches the dialog to its saved
 * layout and shows it. Separately, showLoading shows the saving layout and switches to the saved
 * layout 2000 ms later. All view fields are lateinit and are assigned only in initViews during
 * init, so every public method depends on construction having finished.
 */
package net.telrevan.aimee.emoticon.dialog

import android.app.Activity
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import net.telrevan.aimee.R
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.dialog.BaseDialog

class SSAdLoadingDialog(activity: Activity) {
    private val activity: Activity = activity
    private val tag: String = SSAdLoadingDialog::class.java.simpleName
    lateinit var dialog: BaseDialog
    lateinit var layoutBg: View
    lateinit var lltSaved: LinearLayout
    lateinit var lltSaving: LinearLayout
    lateinit var btnClose: ImageView
    lateinit var fbview: LinearLayout

    init {
        initViews()
    }

    fun hideDialog() {
        dialog.dismiss()
    }

    /**
     * This must run before anything else, because it assigns every lateinit view field.
     * setContentView has to come before the findViewById lookups, or they find no views in the
     * dialog.
     */
    private fun initViews() {
        dialog = BaseDialog(activity, R.style.EmoticonDialogTips)
        dialog.setContentView(R.layout.adloading)
        StatusBarUtil.setStatusBar(activity)
        layoutBg = dialog.findViewById(R.id.layout_bg)
        lltSaved = dialog.findViewById(R.id.llt_saved)
        lltSaving = dialog.findViewById(R.id.llt_saving)
        btnClose = dialog.findViewById(R.id.btn_close)
        fbview = dialog.findViewById(R.id.fbview)
        // Tapping the backdrop or the close button only dismisses the dialog. Neither stops a
        // banner load or a pending layout switch.
        layoutBg.setOnClickListener { hideDialog() }
        btnClose.setOnClickListener { hideDialog() }
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            loadBannerAd()
        }
    }

    /**
     * Each call creates a new AdView and clears fbview before adding it, so the container holds at
     * most one banner.
     */
    private fun loadBannerAd() {
        val adView = AdView(this.activity)
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
        fbview.removeAllViews()
        fbview.addView(adView as View)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdListener((object : AdListener() {
            // A failed load does nothing, so the dialog stays hidden unless showLoading is called.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // The load can finish after the activity has begun finishing or has been
                // destroyed, so showing the dialog is skipped in that case.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return
                }
                lltSaving.setVisibility(View.GONE)
                lltSaved.setVisibility(View.VISIBLE)
                dialog.show()
            }
        }))
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    fun showSavedLayout() {
        lltSaving.setVisibility(View.GONE)
        lltSaved.setVisibility(View.VISIBLE)
    }

    fun showLoading() {
        // This acts only while the dialog is hidden, so a second call during display neither
        // resets the layout nor queues another delayed switch.
        if (dialog != null && !dialog.isShowing()) {
            if (this.activity != null && 
                !this.activity.isFinishing() && 
                !GoogleSubscriptionUtil.isSubscribed()) {
                lltSaving.setVisibility(View.VISIBLE)
                lltSaved.setVisibility(View.GONE)
                // The delayed switch still fires if the dialog is dismissed within two seconds. It
                // only toggles visibility, so the next showLoading call resets the layouts anyway.
                dialog.show()
                // switch from the saving layout to the saved layout after two seconds
                Handler().postDelayed({ showSavedLayout() }, 2000.toLong())
            }
        }
    }
}
