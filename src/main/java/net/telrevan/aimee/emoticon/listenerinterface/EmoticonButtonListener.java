/*
 * Single-method callback that receives the UIEmoticonBean tied to a button click.
 */
package net.telrevan.aimee.emoticon.listenerinterface;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;

public interface EmoticonButtonListener {
    void onEmoticonButtonClick(UIEmoticonBean emoticon);
}
