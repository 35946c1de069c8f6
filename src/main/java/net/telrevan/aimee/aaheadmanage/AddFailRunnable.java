package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls OnCreateAddHeadListener.postAddFailToast on the activity given at construction.
 */
public final class AddFailRunnable implements Runnable {
    public final HeadManageAct activity;

    public AddFailRunnable(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OnCreateAddHeadListener.Companion.postAddFailToast(activity);
    }
}
