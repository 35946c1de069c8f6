/*
 * A login listener whose success and failure callbacks both do nothing.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import net.telrevan.aimee.aalogin.SSLoginUtil

class OnClickUploadLoginListener : SSLoginUtil.SSLoginListerner {
    override fun onSuccess() {
    }

    override fun onFail(code: Int) {
    }
}
