/*
 * Runnable that, when run, passes the SSKAllEmoListView captured at construction to
 * SSKAllEmoListView$loadData$1.handleCachedResult.
 */
package net.telrevan.keyboard.view.allemoticon;

public final class AllEmoLoadRunnable implements Runnable {
    public final SSKAllEmoListView listView;

    public AllEmoLoadRunnable(SSKAllEmoListView sSKAllEmoListView) {
        this.listView = sSKAllEmoListView;
    }

    public final void run() {
        SSKAllEmoListView$loadData$1.handleCachedResult(this.listView);
    }
}
