package net.telrevan.aimee.acreategifs.views.emotion

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

/**
 * Callbacks from the emoticon chooser to its host. The keyword may be null. onEmoticonSelected
 * gets an emoticon that must be unlocked first, onEmoticonPreview one that can be added at once.
 */
interface EmotionChooseViewListerner {
    fun onLoadMore() {}
    fun onTextSearched(keyWord: String?)
    fun onEmoticonSelected(emoticon: UIEmoticonBean)
    fun onEmoticonPreview(emoticon: UIEmoticonBean)
    fun onLoginRequired()
    fun onEmoticonDeleted(emoticon: UIEmoticonBean) {}
}
