package net.telrevan.aimee.set.util.datapicker.listener;

import net.telrevan.aimee.set.util.datapicker.view.WheelView;

/**
 * Wheel scrolled listener interface.
 * <p>
 * <p>The onScrollingStarted(WheelView) method is called when user starts scrolling current wheel.
 * <p>The onScrollingFinished(WheelView) method is called then wheel is stopped scrolling.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked then wheel scrolling is started
     *
     * @param wheel the wheel view whose state has changed
     */
    public void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when wheel scrolling is finished
     *
     * @param wheel the wheel view whose state has changed
     */
    public void onScrollingFinished(WheelView wheel);
}
