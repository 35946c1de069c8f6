package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls OnCreateAddHeadListener.postAddSuccess on the activity given at construction.
 */
public final class AddSuccessRunnable implements Runnable {
    public final HeadManageAct activity;

    public AddSuccessRunnable(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OnCreateAddHeadListener.Companion.postAddSuccess(activity);
    }
}
