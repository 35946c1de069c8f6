package net.telrevan.aimee.camera.activity;

import net.telrevan.aimee.R;
import net.telrevan.common.view.SystemBlackToast;

/**
 * Closes the activity once avatar recognition has failed; activity must be set first.
 */
class CameraActivity$21 implements Runnable {

    CameraActivity activity;

    @Override
    public void run() {
        activity.finish();
        new SystemBlackToast(activity, activity.getString(R.string.avatar_recognition_fail));
    }
}
