package net.telrevan.aimee.camera.activity;

import net.telrevan.aimee.R;
import net.telrevan.common.view.SystemBlackToast;

/**
 * Closes the held activity first, then shows the recognition-failure toast with it as context.
 */
class AdjustActivity$15 implements Runnable {
    AdjustActivity activity;

    AdjustActivity$15(AdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
        new SystemBlackToast(this.activity, this.activity.getString(R.string.avatar_recognition_fail));
    }
}
