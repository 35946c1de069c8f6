/*
 * Captures a view and a result list when built and, when run, passes both to
 * invokeApplySearchResult, so a search result can be applied later as a queued task.
 */
package net.telrevan.aimee.acreategifs.views;

import java.util.ArrayList;

public final class EmptySearchRunnable implements Runnable {
    public final ArrayList list;
    public final AllEmoticonNewView view;

    public EmptySearchRunnable(AllEmoticonNewView allEmoticonNewView, ArrayList arrayList) {
        this.view = allEmoticonNewView;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        AllEmoticonNewView$showEmptyViewSearch$1.invokeApplySearchResult(this.view, this.list);
    }
}
