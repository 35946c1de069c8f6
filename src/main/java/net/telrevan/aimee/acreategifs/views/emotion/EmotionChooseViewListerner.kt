package net.telrevan.aimee.acreategifs.views.emotion

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

/**
 * Callbacks from the emoticon chooser to its host. The keyword may be null.
 */
interface EmotionChooseViewListerner {
    fun onLoadMore()
    fun onKeywordSelected(keyWord: String?)
    fun onEmoticonSelected(emoticon: UIEmoticonBean)
    fun onEmoticonDeleted(emoticon: UIEmoticonBean)
}
