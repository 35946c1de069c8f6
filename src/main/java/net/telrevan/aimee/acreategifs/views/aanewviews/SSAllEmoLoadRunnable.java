/*
 * Holds only a list view and, when run, passes it to callApplyCachedList, which takes no list, so
 * that step can be deferred.
 */
package net.telrevan.aimee.acreategifs.views.aanewviews;

public final class SSAllEmoLoadRunnable implements Runnable {
    public final SSAllEmoListView listView;

    public SSAllEmoLoadRunnable(SSAllEmoListView sSAllEmoListView) {
        this.listView = sSAllEmoListView;
    }

    @Override
    public final void run() {
        SSAllEmoListView$loadData$1.callApplyCachedList(this.listView);
    }
}
