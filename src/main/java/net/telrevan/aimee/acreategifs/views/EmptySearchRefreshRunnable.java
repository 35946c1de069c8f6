/*
 * Holds a view and, when run, passes it to the static invokeShowEmptySearch helper, so the
 * empty-search step can be queued and run later as a task.
 */
package net.telrevan.aimee.acreategifs.views;

public final class EmptySearchRefreshRunnable implements Runnable {
    public final AllEmoticonNewView view;

    public EmptySearchRefreshRunnable(AllEmoticonNewView allEmoticonNewView) {
        this.view = allEmoticonNewView;
    }

    @Override
    public final void run() {
        AllEmoticonNewView$showEmptyViewSearch$1.invokeShowEmptySearch(this.view);
    }
}
