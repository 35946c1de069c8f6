/*
 * Mutable holder for minimum and maximum limits on X and on Y.
 */
package com.raltanor.renders.constants;

public class LimitItem
{
    public int limitXMax;
    public int limitXMin;
    public int limitYMax;
    public int limitYMin;

    /**
     * Arguments run X max, X min, Y max, Y min, in that order.
     */
    public LimitItem(int max, int min, int maxY, int minY)
    {
        limitXMax = max;
        limitXMin = min;
        limitYMax = maxY;
        limitYMin = minY;
    }
}
