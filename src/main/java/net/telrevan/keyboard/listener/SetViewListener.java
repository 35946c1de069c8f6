package net.telrevan.keyboard.listener;

import com.raltanor.datas.entities.remote.DataList;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;

/**
 * Receives what the keyboard panel's lists pick: an emoticon to send, or a paid one that needs the
 * pay screen first.
 */
public abstract class SetViewListener {
    public void onEmoticonSelected(UIEmoticonBean bean) {
    }

    public void onPayEmoticonSelected(UIEmoticonBean bean) {
    }

    public void onItemClickEmoticon(EmoticonBean emoticon, EmoticonItemBean item) {
    }

    public void onPayEmoticon(DataList dataList, String resId) {
    }
}
