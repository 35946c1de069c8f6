/*
 * Holds a view and a hotkey list and, when run, calls the view's own invokeApplyHotkeys with that
 * list rather than going through a static helper.
 */
package net.telrevan.aimee.acreategifs.views;

import java.util.ArrayList;

public final class HotkeysLoadRunnable implements Runnable {
    public final AllEmoticonNewView view;
    public final ArrayList list;

    public HotkeysLoadRunnable(AllEmoticonNewView allEmoticonNewView, ArrayList arrayList) {
        this.view = allEmoticonNewView;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        this.view.invokeApplyHotkeys(this.list);
    }
}
