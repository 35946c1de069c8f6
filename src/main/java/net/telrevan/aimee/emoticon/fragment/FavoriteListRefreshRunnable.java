/*
 * Runnable that unlocks clicks on a FavoriteListFragment by calling setClickLocked(false), and
 * keeps the fragment referenced until it runs.
 */
package net.telrevan.aimee.emoticon.fragment;

public final class FavoriteListRefreshRunnable implements Runnable {
    public FavoriteListRefreshRunnable(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.setClickLocked(false);
    }

    public final FavoriteListFragment fragment;
}
