/*
 * Holds only a view and, when run, passes it to invokeShowEmptyNew, which takes no list.
 */
package net.telrevan.aimee.acreategifs.views;

public final class NewLoadRunnable implements Runnable {
    public final AllEmoticonNewView view;

    public NewLoadRunnable(AllEmoticonNewView allEmoticonNewView) {
        this.view = allEmoticonNewView;
    }

    @Override
    public final void run() {
        AllEmoticonNewView$loadNew$1.invokeShowEmptyNew(this.view);
    }
}
