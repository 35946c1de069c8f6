/*
 * Settings screen whose rows all route to onClick, which picks an action by view id. A row either
 * opens another screen, shows the rating dialog, adds a home-screen shortcut, or asks for logout
 * confirmation. Confirming logout clears the stored login type, sends the server logout request
 * and signs out of Google and Firebase. The helpers open a web page with url and title extras and
 * compose a support email that asks for account deletion. getUnregister calls the server's
 * unregister endpoint and then runs the same sign-out sequence.
 */
package net.telrevan.aimee.set.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.R
import net.telrevan.aimee.acreategifs.GifCreateUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.user.UnregisterResult
import net.telrevan.aimee.emoticon.activity.message.NotificationsActivity
import net.telrevan.aimee.language.control.LanguageManager
import net.telrevan.aimee.set.dialog.CustomDialog
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.set.request.LogOutRequest
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.dialog.MaterialDialogClickListener
import net.telrevan.common.dialog.MaterialDialogUtils
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager

class SetActivityNew : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_general_new)
        // Applies status-bar styling after the layout is set.
        StatusBarUtil.setStatusBar(this@SetActivityNew)
    }

    /**
     * 设置通用点击事件
     * @param v
     */
    fun onClick(v: View) {
        // View ids with no branch here are ignored.
        when (v.id) {
            R.id.llt_set_rateus -> {
                val dialog = RatingDialogUtil4Set(
                    this
                )
                dialog.showDialog()
            }

            R.id.llt_set_agreement_policy -> {
                val title = resources.getString(R.string.agreement_policy)
                // Opens the privacy-policy page in AppBaoWebViewActivity, with the localized title
                // shown as the page title.
                startActivity("https://www.app.example/privacypolicy.html", title)
            }

            R.id.llt_set_feedback -> startAct(FeedbackActivity::class.java)
            R.id.llt_set_notification -> startAct(NotificationsActivity::class.java)
            R.id.llt_set_language -> {
                // Only the language, about and FAQ rows, plus the two logout dialog buttons, log
                // an analytics event.
                EventManager.instance.logEvent(net.telrevan.event.EventTypes.Set_Click_Language)
                startAct(LanguageSetActivity::class.java)
            }

            R.id.llt_set_about -> {
                EventManager.instance.logEvent(net.telrevan.event.EventTypes.Set_Click_About)
                startAct(AboutActivity::class.java)
            }

            R.id.llt_set_addshortcut -> GifCreateUtil.addShortcut(this)
            R.id.llt_esc_login -> {
                val notice =
                    resources.getString(R.string.profile_settings_logout_favoritesaccessnotice)
                val cancel = resources.getString(R.string.cancel)
                val ok = resources.getString(R.string.ok)
                // Logout is never run directly from the row; it waits for the confirm button of
                // this dialog.
                showCustomDialog(notice, cancel, ok)
            }

            R.id.llt_set_faq -> {
                EventManager.instance.logEvent(net.telrevan.event.EventTypes.My_Btn_FAQ)
                startAct(FAQDownloadActivity::class.java)
            }

            R.id.llt_set_blacklist -> startAct(BlackListActivity::class.java)
        }
    }

    /**
     * Shows a two-button confirm dialog. Cancel only logs an event, while Confirm performs the
     * whole logout sequence.
     */
    private fun showCustomDialog(message: String?, cancelText: String, confirmText: String) {
        MaterialDialogUtils.showConfirmDialog(this@SetActivityNew, message, cancelText, confirmText, object : MaterialDialogClickListener {
                override fun CancelClick(dialog: DialogInterface, which: Int) {
                    EventManager.instance.logEvent(net.telrevan.event.EventTypes.Logout_Btn_Cancel)
                }

                override fun ConfirmClick(dialog: DialogInterface, which: Int) {
                    EventManager.instance.logEvent(net.telrevan.event.EventTypes.Logout_Btn_Ok)
                    // Overwrites the "loginType" entry in the "loginType" preferences file with an
                    // empty string; apply writes to disk asynchronously.
                    val sharedPreferences =
                        getSharedPreferences("loginType", MODE_PRIVATE)
                    val edit = sharedPreferences.edit()
                    edit.putString("loginType", "")
                    edit.apply()
                    // The server logout runs first, then Google and Firebase sign-outs are started
                    // without waiting on the Task returned by the Google call.
                    LogOutRequest(this@SetActivityNew).requestLogOut()
                    // A client built with the default sign-in options is created only to sign out
                    // the current Google account.
                    val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .build()
                    GoogleSignIn.getClient(this@SetActivityNew, gso).signOut()
                    FirebaseAuth.getInstance()
                        .signOut()
                }
            })
    }

    /**
     * Overload of startActivity that passes the page address and title to the web-view screen as
     * the "url" and "title" intent extras.
     */
    private fun startActivity(url: String, title: String) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.setClass(this@SetActivityNew, AppBaoWebViewActivity::class.java)
        startActivity(intent)
    }

    /**
     * 提交当前APP相关信息（app版本号，Android版本，手机品牌，型号，当前国家区域）
     */
    private fun commitContext() {
        // ACTION_SEND with a fixed recipient. The "message/rfc822" type set below narrows the
        // chooser to email apps.
        val intent = Intent(android.content.Intent.ACTION_SEND)
        intent.putExtra(
            android.content.Intent.EXTRA_EMAIL, arrayOf(
                "feedback@app.example"
            )
        )
        // The body lists app version, brand and model, Android release and default country. The
        // user ID is added when logged in, followed by a blank line and the localized
        // delete-account request. That last line always includes userIntId, even when the user is
        // not logged in.
        val context = StringBuilder()
        context.append("Avatarly")
            .append(" version: ").append(Util.getVersionName()).append("\n")
        context.append("Model: ")
            .append(Build.BRAND).append(" ").append(Build.MODEL).append("\n")
        context.append("OS version: ")
            .append("Android").append(" ").append(Build.VERSION.RELEASE).append("\n")
        context.append("Country: ")
            .append(LanguageManager.getDefaultCountry()).append("\n")
        if (UserInfoManager.isLogin()) {
            context.append("User ID: ").append(UserInfoManager.instance().userIntId)
                .append("\n")
        }
        context.append("\n")
        context.append(
            resources.getString(R.string.settings_delete_account_tab)
                    + " request for user ID " + UserInfoManager.instance().userIntId
        )
        intent.putExtra(android.content.Intent.EXTRA_TEXT, context.toString())
        // The subject joins version, platform, device, country and a cancel-account label with " -
        // " separators.
        val subject = StringBuilder()
        subject.append("Avatarly").append(" - ").append("v.")
            .append(Util.getVersionName()).append(" - ")
            .append(("Android")).append(" - ")
            .append(
                Build.BRAND + "  "
                        + Build.MODEL
            ).append(" - ")
            .append(LanguageManager.getDefaultCountry())
            .append(" - ").append("Request to Cancel account")
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject.toString())
        intent.type = "message/rfc822"
        startActivity(Intent.createChooser(intent, "Choose Email Client"))
    }

    /**
     * Shows a global loading indicator and calls unregister with the user token. Failure and
     * success both dismiss the indicator and the passed CustomDialog. Success then logs out on the
     * server, signs out of Google and Firebase and shows a confirmation toast. Unlike the logout
     * dialog, it neither clears the loginType preference nor logs an event.
     */
    private fun getUnregister(dialog: CustomDialog) {
        UIUtil.getInstance().showLoading(this@SetActivityNew, null)
        RequestManage.Inst(this@SetActivityNew).getUnregister(UserInfoManager.instance().userToken,
            object : BaseReqListener<UnregisterResult>() {
                override fun onFail(serverErrorType: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                    dialog.dismiss()
                }

                override fun onSuccess(result: UnregisterResult?) {
                    UIUtil.getInstance().dismissDialog()
                    dialog.dismiss()

                    //注销账号
                    LogOutRequest(this@SetActivityNew).requestLogOut()

                    //google 退出
                    GoogleSignIn.getClient(this@SetActivityNew, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()).signOut()

                    //Firebase 退出
                    FirebaseAuth.getInstance().signOut()

                    // The activity serves as the context for the localized success message and the
                    // toast.
                    val context: AppCompatActivity = this@SetActivityNew
                    val message = context.resources.getString(R.string.settings_delete_account_requestsuccess)
                    SystemBlackToast(context, message)
                }
            })
    }
}
