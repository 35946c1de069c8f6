/*
 * Extends AnimationDrawable so that start reports onStart at once and, for one-shot runs,
 * schedules onEnd on the main looper after the summed frame durations. Both stop and every restart
 * cancel that pending end.
 */
package net.telrevan.aimee.utils.custom;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * A frame animation that tells its listener when it starts and, for a one-shot run, when the last
 * frame has been shown.
 */
public class MyFrameAnimation extends AnimationDrawable {
    public interface OnFrameAnimationListener {
        void onStart();

        void onEnd();
    }

    private OnFrameAnimationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onEnd();
            }
        }
    };

    public void setOnFrameAnimationListener(OnFrameAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onStart();
        }
        // Drops an end left by an earlier start so a restart does not report the end early.
        handler.removeCallbacks(endRunnable);
        if (isOneShot()) {
            int total = 0;
            // Example: three frames of 100, 100 and 200 ms give an end after 400 ms; looping runs
            // never get onEnd.
            for (int i = 0; i < getNumberOfFrames(); i++) {
                total += getDuration(i);
            }
            handler.postDelayed(endRunnable, total);
        }
    }

    @Override
    public void stop() {
        super.stop();
        handler.removeCallbacks(endRunnable);
    }
}
