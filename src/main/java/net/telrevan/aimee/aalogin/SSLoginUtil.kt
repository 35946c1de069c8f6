/*
 * Holds the login-type and result-code constants and the listener for the current login. login
 * stores the given listener, replacing any earlier one, and OnGetTokenLoginListener reads it back
 * to report a token login's result. getFailCode supplies the code used for every such failure.
 */
package net.telrevan.aimee.aalogin

import android.app.Activity

object SSLoginUtil {
    private const val defaultLoginType = 0
    private const val TYPE_PHONE = 1
    private const val TYPE_EMAIL = 2
    private const val TYPE_GOOGLE = 3

    private const val CODE_CANCEL = 1
    private const val CODE_FAIL = 2
    private const val CODE_TIMEOUT = 6
    fun getDefaultLoginType() = defaultLoginType


    interface SSLoginListerner {
        fun onSuccess()
        fun onFail(code: Int)
    }

    private var listener: SSLoginListerner? = null
    fun getListener(): SSLoginListerner? {
        return listener
    }

    fun getFailCode(): Int {
        return CODE_FAIL
    }

    private var tokenListener: SSLoginListerner4Token? = null

    fun login(context: Activity, loginType: Int, listener: SSLoginListerner?) {
        SSLoginUtil.listener = listener
        SSLoginUtil.tokenListener = object : SSLoginListerner4Token {}
    }

    interface SSLoginListerner4Token

    interface loginMobSec

    interface MobLoginListener
}
