/*
 * Captures a list view and a fresh data list when built and, when run, passes both to
 * callApplyNewList, so new data can be applied later as a queued task.
 */
package net.telrevan.aimee.acreategifs.views.aanewviews;

import java.util.ArrayList;

public final class SSAllEmoDataRunnable implements Runnable {
    public final ArrayList list;
    public final SSAllEmoListView listView;

    public SSAllEmoDataRunnable(SSAllEmoListView sSAllEmoListView, ArrayList arrayList) {
        this.listView = sSAllEmoListView;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        SSAllEmoListView$loadData$1.callApplyNewList(this.listView, this.list);
    }
}
