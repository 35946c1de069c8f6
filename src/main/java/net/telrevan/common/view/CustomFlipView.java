/*
 * Mirrors the image horizontally, vertically or both by scaling the canvas about a pivot before
 * ImageView draws. The pivot is the view's center or its top-left corner, moved by offsetX and
 * offsetY. The setters only store the choice, so it shows on the next redraw.
 */
package net.telrevan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomFlipView extends ImageView {

    private int offsetX = 0;
    private int offsetY = 0;
    private FLIP_TYPE flipType = FLIP_TYPE.FLIP_NO;
    private OffsetType offsetType = OffsetType.CENTER;

    public CustomFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clips drawing to the padded area, so the flipped image does not spill into the padding.
        setCropToPadding(true);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        int px = 0, py = 0;
        // For example, width 200 with CENTER and zero offsets puts the pivot at x 100, so with
        // FLIP_X a pixel drawn at x 30 lands at x 170.
        switch (offsetType) {
            case LEFT_TOP: {
                px = offsetX;
                py = offsetY;
                break;
            }
            case CENTER: {
                px = getWidth() / 2 + offsetX;
                py = getHeight() / 2 + offsetY;
                break;
            }
        }
        switch (flipType) {
            case FLIP_NO: {
                break;
            }
            case FLIP_X: {
                canvas.scale(-1, 1, px, py);
                break;
            }
            // These two cases draw and return; the result matches falling through to the final
            // super.onDraw.
            case FLIP_XY: {
                canvas.scale(-1, -1, px, py);
                super.onDraw(canvas);
                return;
            }
            case FLIP_Y: {
                canvas.scale(1, -1, px, py);
                super.onDraw(canvas);
                return;
            }
        }
        super.onDraw(canvas);
    }

    public void setFlipType(FLIP_TYPE flipType) {
        this.flipType = flipType;
    }

    public void setOffsetType(OffsetType offsetType) {
        this.offsetType = offsetType;
    }

    public enum FLIP_TYPE {
        FLIP_NO,
        FLIP_X,
        FLIP_Y,
        FLIP_XY
    }

    public enum OffsetType {
        CENTER,
        LEFT_TOP
    }

}
