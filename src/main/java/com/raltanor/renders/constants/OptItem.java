/*
 * Four public flags saying whether an item may be zoomed, flipped, deleted or rotated.
 */
package com.raltanor.renders.constants;

public class OptItem
{
    public boolean canZoom;
    public boolean canFlip;
    public boolean canDelete;
    public boolean canRotate;

    /**
     * Arguments map in order to zoom, flip, delete, rotate.
     */
    public OptItem(boolean zoom, boolean flip, boolean delete, boolean rotate)
    {
        canZoom = zoom;
        canFlip = flip;
        canDelete = delete;
        canRotate = rotate;
    }
}
