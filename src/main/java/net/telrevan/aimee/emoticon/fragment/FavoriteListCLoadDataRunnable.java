/*
 * Runnable that hands its stored fragment to FavoriteListFragmentC$loadData$1.onDataLoaded on
 * whatever thread runs it.
 */
package net.telrevan.aimee.emoticon.fragment;

public final class FavoriteListCLoadDataRunnable implements Runnable {
    public FavoriteListCLoadDataRunnable(FavoriteListFragmentC fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FavoriteListFragmentC$loadData$1.onDataLoaded(fragment);
    }

    public final FavoriteListFragmentC fragment;
}
