/*
 * Base timer with zero duration whose finish callback forwards to onTimerFinished, giving
 * subclasses a single hook.
 */
package net.telrevan.aimee.utils;

import android.os.CountDownTimer;

public abstract class MyCountTimer extends CountDownTimer {
    protected MyCountTimer() {
        // With zero length, CountDownTimer finishes as soon as it starts and never ticks.
        super(0, 0);
    }


    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        onTimerFinished();
    }

    /**
     * 倒计时结束
     */
    public abstract void onTimerFinished();
}
