/*
 * Runnable that carries a hot-keyword list and delivers it, with its view, to
 * HomeCGHotwordsView.onHotkeysLoaded when run, and the raw List type leaves element types
 * unchecked.
 */
package net.telrevan.aimee.emoticon.fragment;

import java.util.List;

public final class HomeCGHotwordsLoadRunnable implements Runnable {
    public HomeCGHotwordsLoadRunnable(HomeCGHotwordsView hotwordsView, List hotkeys) {
        this.hotwordsView = hotwordsView;
        this.hotkeys = hotkeys;
    }

    @Override
    public final void run() {
        HomeCGHotwordsView.onHotkeysLoaded(this.hotwordsView, hotkeys);
    }

    public final HomeCGHotwordsView hotwordsView;
    public final List hotkeys;
}
