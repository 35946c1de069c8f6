/*
 * Holds a view and, when run, hands it to invokeShowEmptyRandomEmotion, which takes no list, so
 * that step can be deferred as a task.
 */
package net.telrevan.aimee.acreategifs.views;

public final class RandomRefreshRunnable implements Runnable {
    public final AllEmoticonNewView view;

    public RandomRefreshRunnable(AllEmoticonNewView allEmoticonNewView) {
        this.view = allEmoticonNewView;
    }

    @Override
    public final void run() {
        AllEmoticonNewView$loadRandomEmotion$1.invokeShowEmptyRandomEmotion(this.view);
    }
}
