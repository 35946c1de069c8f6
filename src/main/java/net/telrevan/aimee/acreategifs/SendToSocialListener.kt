/*
 * Receives upload callbacks and, once every file is uploaded, calls act.doSendAfterUpload; errors
 * go to act.sendFail2Social.
 */
package net.telrevan.aimee.acreategifs

import net.telrevan.aimee.aa_awsutils.AWSUtil

class SendToSocialListener : AWSUtil.AwsListener {
    /**
     * Must be assigned before any callback arrives.
     */
    lateinit var act: GifCreateShareAct

    override fun onUploadPercent(percent: Float, oneAws: AWSUtil.AwsOne) {
    }

    override fun onError() {
        act.sendFail2Social()
    }

    override fun onAllSuccess(awsPaths: ArrayList<String>, temPath4uses: ArrayList<String>) {
        // Needs at least one path; a missing second path becomes an empty background key.
        val previewPath = awsPaths[0]
        val originalBgPath = if (awsPaths.size > 1) awsPaths[1] else ""
        act.doSendAfterUpload(previewPath, originalBgPath)
    }

    override fun onSuccess(awsPath: String, temPath4use: String) {
    }

}
