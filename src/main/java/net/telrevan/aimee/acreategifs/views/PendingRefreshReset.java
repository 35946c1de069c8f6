/*
 * Runnable that clears its owner's pendingRefresh flag; owner must be set first.
 */
package net.telrevan.aimee.acreategifs.views;

class PendingRefreshReset implements Runnable{
    @Override
    public void run() {
        owner.pendingRefresh = false;
    }

    KAllEmoListView owner;
}
