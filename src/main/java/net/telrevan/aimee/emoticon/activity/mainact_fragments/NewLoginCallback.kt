package net.telrevan.aimee.emoticon.activity.mainact_fragments

/** Called once the login started from the stickers tab has succeeded. */
interface NewLoginCallback {
    fun callback()
}
