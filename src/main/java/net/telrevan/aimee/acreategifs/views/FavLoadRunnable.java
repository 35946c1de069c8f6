/*
 * Keeps a view and a favourites list together until run, then hands both to the static
 * invokeApplyFavorites helper, so that step can be deferred as a Runnable.
 */
package net.telrevan.aimee.acreategifs.views;

import java.util.ArrayList;

public final class FavLoadRunnable implements Runnable {
    public final ArrayList list;
    public final AllEmoticonNewView view;

    public FavLoadRunnable(AllEmoticonNewView allEmoticonNewView, ArrayList arrayList) {
        this.view = allEmoticonNewView;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        AllEmoticonNewView$loadFav$1.invokeApplyFavorites(this.view, this.list);
    }
}
