/*
 * Declares one callback that receives an emoticon package, with its emoticons, to add to WhatsApp.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon

interface SSAdd2WhatsAppListerner {
    fun onAddToWhatsApp(bean: UIEmoticonPackageWithEmoticon)
}
