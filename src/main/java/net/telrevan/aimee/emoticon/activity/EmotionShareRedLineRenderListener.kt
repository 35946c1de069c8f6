/*
 * Handles render results: on success it records the output path and marks the activity loaded,
 * then replays the click for the stored view info with false.
 */
package net.telrevan.aimee.emoticon.activity

import net.telrevan.aimee.share.view.ViewInfo
import net.telrevan.renderutils.SSRenderUtil

class EmotionShareRedLineRenderListener(
    private val activity: EmotionShareActivity,
    private val viewInfo: ViewInfo,
) :  SSRenderUtil.SSRenderUtilListener {

    override fun onRenderSuc(path: String) {
        activity.cachedFilePathgifFilePath = path
        activity.isLoaded = true
        activity.processClickEvent(
            viewInfo,
            false
        )
    }

    override fun onRenderFail() {

    }
}
