package net.telrevan.keyboard.view.collect;

/**
 * Clears refreshPending on collectListView, which must be set before this runs.
 */
class KCollectListView$5 implements Runnable {
    KCollectListView collectListView;

    public void run() {
        this.collectListView.refreshPending = false;
    }
}
