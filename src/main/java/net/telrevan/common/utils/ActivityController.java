package net.telrevan.common.utils;

import android.app.Activity;

import net.telrevan.aimee.crash.CrashApplicationLike;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finishes the avatar-making screens (camera, adjust, dressing) still open, e.g. once an avatar
 * is done and the app goes on to the home screen.
 */
public class ActivityController {
    private static final List<String> EDITING_ACTIVITIES = Arrays.asList(
            "CameraActivity", "CustomCameraActivity", "AdjustActivity", "AlbumListActivity",
            "DressingActivity", "NewDressingActivity");
    private static ActivityController instance;

    public static synchronized ActivityController getInstance() {
        if (instance == null) {
            instance = new ActivityController();
        }
        return instance;
    }

    public void finishEditingActivities() {
        for (Activity activity : new ArrayList<>(CrashApplicationLike.activityList)) {
            if (EDITING_ACTIVITIES.contains(activity.getClass().getSimpleName()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
