/*
 * Screen that starts a login when it is created and passes the result to the listener held by
 * SSLoginActUtil. The starting intent supplies the quick-login flag and the login type, and any
 * missing extra falls back to false and type 0. On success the callback first saves "phone" under
 * the key loginType in the private "loginType" preferences. It then notifies the listener,
 * refreshes the user's paid and favorite emoticon and cartoon data, broadcasts "loginchanged" and
 * finishes. A failure closes the screen unless quick login was asked for. A "mob_finish" broadcast
 * also closes it while it is alive.
 */
package net.telrevan.aimee.aalogin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.common.activity.BaseActivity

class SSLoginLogicActivity : BaseActivity() {
    private var loginType = SSLoginUtil.getDefaultLoginType()

    /**
     * Intent extra keys that callers must use; they have the same values as the keys in
     * SSLoginFirebaseActivity, so one intent can configure either screen.
     */
    object INSTANSE {
        private val needShowKey: String = "INTENT_NEEDSHOW_QUICKLOGIN"
        private val loginTypeKey: String = "INTENT_LOGINTYPE"
        public fun getNeedShowKey(): String {
            return needShowKey
        }

        public fun getLoginTypeKey(): String {
            return loginTypeKey
        }
    }

    private var needShowQuickLogin = false

    public fun isNeedShowQuickLogin(): Boolean {
        return needShowQuickLogin
    }

    private fun refreshProviderData() {
        SSDataProvider.getEmoticons4UserPayed(this, true, null)
        SSDataProvider.getFavoriteEmoticons(this, true, null)
        SSDataProvider.getFavoriteCartoons(this, true, null)
    }

    fun startLogin() {

        SSLoginUtil.login(this, loginType, object : SSLoginUtil.SSLoginListerner {

            override fun onSuccess() {
                val sharePre = getSharedPreferences("loginType", Context.MODE_PRIVATE)
                // This local value shadows the loginType field, so "phone" is stored whatever type
                // the intent asked for.
                val loginType = "phone"
                val editor = sharePre.edit()
                editor.putString("loginType", loginType)
                // commit writes synchronously, so the stored value is on disk before the listener
                // and the broadcast run.
                editor.commit()
                val listerner = SSLoginActUtil.getListener()
                listerner?.onSuccess()
                refreshProviderData()
                this@SSLoginLogicActivity.sendBroadcast(Intent("loginchanged"))
                finish()
            }

            override fun onFail(errorCode: Int) {
                val listerner = SSLoginActUtil.getListener()
                listerner?.onFail(errorCode)
                // When quick login was requested, the screen stays open after a failure.
                if (!isNeedShowQuickLogin()) {
                    finish()
                }
            }

        })
    }

    public fun startLoginFlow() {
        this.startLogin()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private var finishReceiver: BroadcastReceiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        needShowQuickLogin = intent.getBooleanExtra(SSLoginLogicActivity.INSTANSE.getNeedShowKey(), false)
        loginType = intent.getIntExtra(SSLoginLogicActivity.INSTANSE.getLoginTypeKey(), SSLoginUtil.getDefaultLoginType())
        setContentView(R.layout.quickly_login_activity)
        startLoginFlow()
        // Registered once per instance; onDestroy unregisters the receiver and clears the field so
        // a second unregister cannot happen.
        if (null == finishReceiver) {
            finishReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    finish()
                }
            }
            registerReceiver(finishReceiver, IntentFilter("mob_finish"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != finishReceiver) {
            unregisterReceiver(finishReceiver)
            finishReceiver = null
        }
    }
}
