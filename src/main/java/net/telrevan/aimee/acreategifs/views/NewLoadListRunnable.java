/*
 * Keeps a view and a list of new items until run, then hands both to invokeApplyNew, so applying
 * that list can be deferred as a Runnable.
 */
package net.telrevan.aimee.acreategifs.views;

import java.util.ArrayList;

public final class NewLoadListRunnable implements Runnable {
    public final ArrayList list;
    public final AllEmoticonNewView view;

    public NewLoadListRunnable(AllEmoticonNewView allEmoticonNewView, ArrayList arrayList) {
        this.view = allEmoticonNewView;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        AllEmoticonNewView$loadNew$1.invokeApplyNew(this.view, this.list);
    }
}
