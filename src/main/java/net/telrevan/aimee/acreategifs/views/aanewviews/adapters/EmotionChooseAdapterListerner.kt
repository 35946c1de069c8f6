/*
 * Callback contract for an emoticon chooser: a tap on "more" and a chosen emoticon.
 */
package net.telrevan.aimee.acreategifs.views.aanewviews.adapters

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

interface EmotionChooseAdapterListerner {
    fun onMoreClick()
    fun onEmoticonChosen(bean: UIEmoticonBean)
}
