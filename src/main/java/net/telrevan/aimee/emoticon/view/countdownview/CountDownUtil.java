/*
 * Counts down from a set number of milliseconds in whole seconds and reports each remaining time,
 * split into digit strings, to one listener. A caller sets the duration and the listener, then
 * calls start, which replaces any earlier timer and schedules a tick every 1000 ms after a first
 * 1000 ms delay. Each tick takes a second off under the instance lock and cancels the timer once
 * the remainder reaches zero or below. It then posts buildTime to the Handler. One shared instance
 * holds all this state, so a new start restarts the countdown for every user.
 */
package net.telrevan.aimee.emoticon.view.countdownview;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownUtil {

    public interface OnCountDownListerner {
        void onCountDown(CountDownTime time);
    }

    Timer timer;
    TimerTask timerTask;
    long millisInFuture;
    OnCountDownListerner listener;
    /**
     * Made when the instance is built, so it posts to the Looper of the thread that first calls
     * getInstance.
     */
    Handler handler = new Handler();

    private static CountDownUtil instance;

    private CountDownUtil() {
    }

    public static CountDownUtil getInstance() {
        if (instance == null) {
            instance = new CountDownUtil();
        }
        return instance;
    }

    private void resetTimer() {
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (CountDownUtil.this) {
                    // A task that resetTimer replaced or cancel cleared may still run once; only
                    // the current task is let through to tick.
                    if (timerTask == this) tick();
                }
            }
        };
    }

    public synchronized void cancel() {
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
        timerTask = null;
        timer = null;
    }

    public synchronized CountDownTime buildTime() {
        // Example: 3725000 ms gives h=1, m=2, s=5 and digits "0","1","0","2","0","5". A remainder
        // under one second, including a negative one after the last tick, truncates to 0.
        int h = (int) (millisInFuture / 1000 / 3600);
        int m = (int) ((millisInFuture / 1000 - h * 3600) / 60);
        int s = (int) (millisInFuture / 1000 - h * 3600 - m * 60);
        CountDownTime t = new CountDownTime();
        t.hourTens = "" + h / 10;
        t.hourUnits = "" + h % 10;
        t.minuteTens = "" + m / 10;
        t.minuteUnits = "" + m % 10;
        t.secondTens = "" + s / 10;
        t.secondUnits = "" + s % 10;
        return t;
    }

    public class CountDownTime {
        public String hourTens;
        public String hourUnits;
        public String minuteTens;
        public String minuteUnits;
        public String secondTens;
        public String secondUnits;
    }

    public synchronized CountDownUtil setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownUtil setListener(OnCountDownListerner listener) {
        this.listener = listener;
        return this;
    }

    private void tick() {
        millisInFuture -= 1000;
        if (millisInFuture <= 0) {
            // The listener is still posted after cancelling, so the final 0 time is reported.
            cancel();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onCountDown(buildTime());
            }
        });
    }

    /**
     * Example: setMillisInFuture(3000) then start reports 2, 1 and 0 seconds at 1 s, 2 s and 3 s,
     * and the third tick stops the timer.
     */
    public synchronized void start() {
        resetTimer();
        timer.schedule(timerTask, 1000, 1000);
    }
}
