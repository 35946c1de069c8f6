/*
 * Adapts the share list view's item-click callback to the static
 * SSEmoticonShareDialog.onListItemClick. The held dialog goes first, followed by every argument of
 * the click unchanged: the adapter view, the clicked view, its position and id, the view info and
 * the list adapter.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.View;
import android.widget.AdapterView;

import net.telrevan.aimee.share.adapter.CommunityListViewAdapter;
import net.telrevan.aimee.share.view.HShareListview;
import net.telrevan.aimee.share.view.ViewInfo;

public final class SSEmoticonShareDialogItemClickRelay implements HShareListview.onClickEvent {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogItemClickRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClicked(AdapterView adapterView, View view, int itemPos, long itemId, ViewInfo viewInfo, CommunityListViewAdapter adapter) {
        SSEmoticonShareDialog.onListItemClick(dialog, adapterView, view, itemPos, itemId, viewInfo, adapter);
    }
}
