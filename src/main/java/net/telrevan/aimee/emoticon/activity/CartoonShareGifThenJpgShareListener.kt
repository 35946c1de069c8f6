/*
 * Reacts to a finished platform save for CartoonShareActivity, moving the work onto the UI thread
 * before touching activity fields.
 */
package net.telrevan.aimee.emoticon.activity

import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil

/**
 * Stores the GIF paths first and then calls saveJpgShare. Save failures are ignored.
 */
class CartoonShareGifThenJpgShareListener(private val outer: CartoonShareActivity):SSEmoticonSaveFormatUtil.PlatformSaveListener {
    override fun saveFail() {}

    override fun saveSuccess() {
        outer.runOnUiThread { handleSaveSuccess(outer) }
    }

    companion object {
        @JvmStatic
        fun handleSaveSuccess(outer: CartoonShareActivity) {
            outer.gifCartoonPath = outer.ssRenderUtilBean.getSavePath()
            outer.gifCartoonThumPath = outer.ssRenderUtilBean.getExportPath()
            // Runs only after both path fields are assigned, so anything it reads from them
            // reflects this save.
            outer.saveJpgShare()
        }
    }
}
