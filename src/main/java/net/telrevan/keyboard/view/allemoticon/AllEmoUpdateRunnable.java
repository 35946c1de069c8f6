/*
 * Runnable that captures an SSKAllEmoListView and an item list at construction and, when run,
 * passes both unchanged to SSKAllEmoListView$loadData$1.handleLoadedResult.
 */
package net.telrevan.keyboard.view.allemoticon;

import java.util.ArrayList;

public final class AllEmoUpdateRunnable implements Runnable {
    public final SSKAllEmoListView listView;
    public final ArrayList items;

    public AllEmoUpdateRunnable(SSKAllEmoListView sSKAllEmoListView, ArrayList arrayList) {
        this.listView = sSKAllEmoListView;
        this.items = arrayList;
    }

    public final void run() {
        SSKAllEmoListView$loadData$1.handleLoadedResult(this.listView, this.items);
    }
}
