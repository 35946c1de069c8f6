/*
 * Supplies a wheel's item count, item text by index, and maximum text length.
 */
package net.telrevan.aimee.set.util.datapicker.adapter;

public interface WheelAdapter {

    public int getItemsCount();

    public String getItem(int index);

    public int getMaximumLength();
}
