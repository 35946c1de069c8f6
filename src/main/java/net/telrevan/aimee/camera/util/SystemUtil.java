package net.telrevan.aimee.camera.util;

import android.view.MotionEvent;

public class SystemUtil {
    /**
     * Distance between the first two pointers of a pinch.
     */
    public static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
