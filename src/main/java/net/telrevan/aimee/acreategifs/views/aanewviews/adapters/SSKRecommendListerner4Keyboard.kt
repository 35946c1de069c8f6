/*
 * Callback through which the keyboard recommend grid reports a tapped emoticon.
 */
package net.telrevan.aimee.acreategifs.views.aanewviews.adapters

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

interface SSKRecommendListerner4Keyboard {
    fun onEmoticonClick(emoticon: UIEmoticonBean)
}
