/*
 * Runnable that hands a fragment and an item list to
 * SSReconmmendFragment$loadData$1.applyPackagesDeferred when run, and because the list is kept by
 * reference, changes made before it runs are seen.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment;

import java.util.ArrayList;

public final class SSRecommendLoadItemsRunnable implements Runnable {
    public SSRecommendLoadItemsRunnable(SSReconmmendFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        SSReconmmendFragment$loadData$1.applyPackagesDeferred(fragment, items);
    }

    public final SSReconmmendFragment fragment;
    public final ArrayList items;
}
