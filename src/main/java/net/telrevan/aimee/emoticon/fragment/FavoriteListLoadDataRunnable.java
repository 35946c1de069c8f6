/*
 * Runnable that hands its stored fragment to FavoriteListFragment$loadData$1.onDataLoaded on
 * whatever thread runs it.
 */
package net.telrevan.aimee.emoticon.fragment;

public final class FavoriteListLoadDataRunnable implements Runnable {
    public FavoriteListLoadDataRunnable(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FavoriteListFragment$loadData$1.onDataLoaded(fragment);
    }

    public final FavoriteListFragment fragment;
}
