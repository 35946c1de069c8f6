/*
 * Both login callbacks return without doing anything, whatever the error code.
 */
package net.telrevan.aimee.aaheadmanage

import net.telrevan.aimee.aalogin.SSLoginUtil

class OnClickUploadLoginListener : SSLoginUtil.SSLoginListerner {
    override fun onFail(error: Int) {

    }

    override fun onSuccess() {

    }
}
