/*
 * Draws a full-screen black background, then an optional bitmap placed by a transform built from a
 * decomposed matrix, then a centred icon on top. setMatrix stores the incoming matrix and splits
 * it into rotation and scale, and onDraw rebuilds the image transform from those parts on every
 * frame. onDraw reads deMatrix without a check, so setMatrix must run before the view is first
 * drawn.
 */
package net.telrevan.aimee.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import net.telrevan.aimee.camera.adjust.DeMatrixUtil;

public class ZoomView extends View {

    private Matrix baseMatrix = new Matrix();
    private float[] translation = new float[2];

    private Bitmap icon;
    private Bitmap activeIcon;
    private Bitmap inactiveIcon;

    private DeMatrixUtil.DeMatrix deMatrix;
    private Bitmap image;

    private final float maxZoom = 2.5f;

    private Matrix transformMatrix = new Matrix();

    public ZoomView(Context context, Bitmap activeIcon, Bitmap inactiveIcon) {
        super(context);
        this.activeIcon = activeIcon;
        this.inactiveIcon = inactiveIcon;
        this.icon = activeIcon;
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        //先画个黑色背景
        canvas.drawColor(0xff000000);

        transformMatrix.reset();

        // Moves the point stored in translation to the origin, so the rotation and scales after it
        // pivot around that point.
        transformMatrix.postTranslate(-translation[0], -translation[1]);

        // Applies the negated decomposed rotation, then the decomposed scale, then a fixed 2.5x
        // zoom; for example, a decomposed scale of 0.4 ends up at 0.4 × 2.5 = 1.0 on screen.
        transformMatrix.postRotate((float) -deMatrix.rotation);
        transformMatrix.postScale(deMatrix.scale, deMatrix.scale);
        transformMatrix.postScale(maxZoom, maxZoom);

        // Integer division picks the view centre as the final position, so a 1081-pixel-wide view
        // centres at x = 540.
        transformMatrix.postTranslate(getWidth() / 2, getHeight() / 2);
        if (image != null) {
            canvas.drawBitmap(image, transformMatrix, null);
        }

        canvas.restore();

        canvas.save();

        // Offsets by half of each size so the icon's centre lands on the view's centre.
        canvas.translate(getWidth() / 2 - icon.getWidth() / 2, getHeight() / 2 - icon.getHeight() / 2);
        canvas.drawBitmap(icon, 0, 0, null);

        canvas.restore();
    }

    public void setIcon(boolean isActive) {
        if (isActive) {
            this.icon = activeIcon;
        } else {
            icon = inactiveIcon;
        }
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.image = bitmap;
        invalidate();
    }

    public void setMatrix(Matrix transform) {

        this.baseMatrix.set(transform);

        deMatrix = DeMatrixUtil.decompose(transform);
        invalidate();
    }
}
