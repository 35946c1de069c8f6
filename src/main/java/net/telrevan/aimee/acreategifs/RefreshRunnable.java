/*
 * Dismisses the shared loading dialog, then reloads the emoticon channel and head icon of
 * activity, which must be set first.
 */
package net.telrevan.aimee.acreategifs;

import net.telrevan.common.loading.UIUtil;

class RefreshRunnable implements Runnable {
    GifCreateActivity activity;

    @Override
    public void run() {
        UIUtil.getInstance().dismissDialog();
        activity.emoticonView.reloadCurrentChannel();
        activity.refreshHeadImage();
    }
}
