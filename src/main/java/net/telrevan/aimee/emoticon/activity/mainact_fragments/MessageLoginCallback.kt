/*
 * Login callback that opens MessageListActivity from the fragment's activity once login succeeds;
 * a failed login is ignored, whatever its code.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.content.Intent

import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.emoticon.activity.message.MessageListActivity

class MessageLoginCallback(private val fragment: EmoticonScrollingFragmentNew) : SSLoginUtil.SSLoginListerner {

    override fun onFail(code: Int) {
    }

    override fun onSuccess() {
        fragment.startActivity(Intent(fragment.activity, MessageListActivity::class.java))
    }
}
