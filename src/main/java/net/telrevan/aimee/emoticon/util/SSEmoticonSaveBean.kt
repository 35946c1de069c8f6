/*
 * Holds the options for one emoticon save or export: paths, file name, whether to keep the
 * original and whether to show progress. It also holds an optional listener that the saving code
 * reports its outcome to through the two notify methods.
 */
package net.telrevan.aimee.emoticon.util

class SSEmoticonSaveBean {
    private var showProgress: Boolean = false

    private var savePath: String? = null
    private var exportPath: String? = null
    private var fileName: String? = null

    private var keepOriginal: Boolean = false

    fun isKeepOriginal(): Boolean {
        return keepOriginal
    }

    fun isShowProgress(): Boolean {
        return showProgress
    }

    /**
     * Does nothing when no listener is set, so a save can run without anyone observing it.
     */
    fun notifySaveFail() {
        if (saveListener != null) {
            saveListener!!.saveFail()
        }
    }

    fun notifySaveSuccess() {
        if (saveListener != null) {
            saveListener!!.saveSuccess()
        }
    }

    fun setFileName(fileName: String?) {
        this.fileName = fileName
    }

    fun setKeepOriginal(keepOriginal: Boolean) {
        this.keepOriginal = keepOriginal
    }

    fun setSaveListener(saveListener: SSEmoticonSaveFormatUtil.PlatformSaveListener?) {
        this.saveListener = saveListener
    }

    fun setSavePath(savePath: String?) {
        this.savePath = savePath
    }

    /**
     * Same effect as setSavePath but takes a non-null path, so it cannot clear the value.
     */
    fun updateSavePath(path: String) {
        this.savePath = path
    }

    fun setExportPath(exportPath: String) {
        this.exportPath = exportPath
    }

    fun setShowProgress(showProgress: Boolean) {
        this.showProgress = showProgress
    }

    /**
     * Starts as null, so both notify methods are silent until setSaveListener is called.
     */
    private var saveListener: SSEmoticonSaveFormatUtil.PlatformSaveListener? = null

    fun getFileName(): String? {
        return fileName
    }

    fun getSavePath(): String? {
        return savePath
    }

    fun getExportPath(): String? {
        return exportPath
    }
}
