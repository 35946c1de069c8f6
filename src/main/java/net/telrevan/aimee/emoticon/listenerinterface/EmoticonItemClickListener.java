/*
 * Callback for emoticon taps: one method gets the tapped view, its GIF view and both beans, the
 * other only the item bean.
 */
package net.telrevan.aimee.emoticon.listenerinterface;

import android.view.View;

import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;

public interface EmoticonItemClickListener {
    void onEmoticonClick(View v, View gifImageView, EmoticonBean at, EmoticonItemBean emoticonItem);

    void onItemClick(EmoticonItemBean itemBean);
}
