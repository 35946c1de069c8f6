package net.telrevan.aimee.set.util.datapicker.listener;

import net.telrevan.aimee.set.util.datapicker.view.WheelView;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel   the wheel view whose state has changed
     * @param oldValue
     * @param newValue
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
