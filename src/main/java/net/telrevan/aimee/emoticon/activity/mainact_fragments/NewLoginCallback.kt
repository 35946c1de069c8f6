package net.telrevan.aimee.emoticon.activity.mainact_fragments

import net.telrevan.aimee.aalogin.SSLoginUtil

/** Called once the login started from the stickers tab has succeeded; a failed login is dropped. */
interface NewLoginCallback : SSLoginUtil.SSLoginListerner {
    fun callback()

    override fun onSuccess() = callback()

    override fun onFail(code: Int) {}
}
