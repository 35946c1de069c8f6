package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls AddContactHeadToNormalListener.postAddFailToast on the activity given at construction.
 */
public final class AddContactFailRunnable implements Runnable {
    public final HeadManageAct activity;

    public AddContactFailRunnable(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AddContactHeadToNormalListener.Companion.postAddFailToast(activity);
    }
}
