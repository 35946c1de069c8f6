/*
 * Item-click handler for HShareListview bound to one EmotionShareActivity; every argument the list
 * reports, the AdapterView, clicked view, position, row id, ViewInfo and CommunityListViewAdapter,
 * goes unchanged with that activity to the static EmotionShareActivity.onShareItemClicked, which
 * does any checking of position.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;
import android.widget.AdapterView;

import net.telrevan.aimee.share.adapter.CommunityListViewAdapter;
import net.telrevan.aimee.share.view.HShareListview;
import net.telrevan.aimee.share.view.ViewInfo;

public final class EmotionShareItemClickListener implements HShareListview.onClickEvent {
    public final EmotionShareActivity activity;

    public EmotionShareItemClickListener(EmotionShareActivity emotionShareActivity) {
        this.activity = emotionShareActivity;
    }

    @Override
    public final void onItemClicked(AdapterView adapterView, View view, int position, long id, ViewInfo viewInfo, CommunityListViewAdapter adapter) {
        EmotionShareActivity.onShareItemClicked(this.activity, adapterView, view, position, id, viewInfo, adapter);
    }
}
