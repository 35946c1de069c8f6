/*
 * Runnable that unlocks clicks on a FavoriteListFragmentC by calling setClickLocked(false), and
 * keeps the fragment referenced until it runs.
 */
package net.telrevan.aimee.emoticon.fragment;

public final class FavoriteListCRefreshRunnable implements Runnable {
    public FavoriteListCRefreshRunnable(FavoriteListFragmentC fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.setClickLocked(false);
    }

    public final FavoriteListFragmentC fragment;
}
