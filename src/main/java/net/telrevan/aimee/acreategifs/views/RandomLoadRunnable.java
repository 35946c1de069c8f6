/*
 * Captures a view and a list when built and, when run, passes both to invokeApplyRandomEmotion, so
 * the random-emotion list can be applied later as a queued task.
 */
package net.telrevan.aimee.acreategifs.views;

import java.util.ArrayList;

public final class RandomLoadRunnable implements Runnable {
    public final ArrayList list;
    public final AllEmoticonNewView view;

    public RandomLoadRunnable(AllEmoticonNewView allEmoticonNewView, ArrayList arrayList) {
        this.view = allEmoticonNewView;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        AllEmoticonNewView$loadRandomEmotion$1.invokeApplyRandomEmotion(this.view, this.list);
    }
}
