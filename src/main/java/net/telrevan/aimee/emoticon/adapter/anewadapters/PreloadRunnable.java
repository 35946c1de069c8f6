/*
 * Shared runnable that dismisses the dialog held by the UIUtil singleton; the private constructor
 * leaves instance as its only copy.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters;

import net.telrevan.common.loading.UIUtil;

public final class PreloadRunnable implements Runnable {
    public static final PreloadRunnable instance = new PreloadRunnable();

    private PreloadRunnable() {

    }

    @Override
    public final void run() {
        UIUtil.getInstance().dismissDialog();
    }
}
