/*
 * Runnable that closes the loading dialog held by the UIUtil singleton when it runs.
 */
package net.telrevan.aimee.acreategifs;

import net.telrevan.common.loading.UIUtil;

class DismissLoadingRunnable implements Runnable {
    @Override
    public void run() {
        UIUtil.getInstance().dismissDialog();
    }
}
