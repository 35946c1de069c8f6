package net.telrevan.aimee.acreategifs.views;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;

/**
 * Receives the emoticons picked in the editor's emoticon lists; a locked one goes to
 * onEmoticonLocked.
 */
public abstract class SetViewListener {
    public void onEmoticonClick(UIEmoticonBean bean) {
    }

    public void onEmoticonLocked(UIEmoticonBean bean) {
    }
}
