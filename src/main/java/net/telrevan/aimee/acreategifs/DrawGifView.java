package net.telrevan.aimee.acreategifs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One item on the DrawControl: its frames (one for a still image), its placement and the bean
 * it was added with. source is the file path the item was added from.
 */
public class DrawGifView {
    public final Object source;
    public final DrawBean drawBean;
    public final DrawContentBean.DRAW_TYPES type;
    public final TransformHelper transformHelper = new TransformHelper();
    public boolean flip;
    /** Fixed items (shown, not edited) take no touches. */
    final boolean fixed;
    final Bitmap[] frames;

    DrawGifView(boolean fixed, String path, DrawBean drawBean, DrawContentBean.DRAW_TYPES type, Bitmap[] frames) {
        this.fixed = fixed;
        this.source = path;
        this.drawBean = drawBean;
        this.type = type;
        this.frames = frames;
        this.flip = drawBean.flip;
    }

    int getWidth() {
        return frames[0].getWidth();
    }

    int getHeight() {
        return frames[0].getHeight();
    }

    /** Draws frame index (wrapping around its own frame count), mirrored when flip is set. */
    void draw(Canvas canvas, int index, Paint paint) {
        Bitmap frame = frames[index % frames.length];
        Matrix m = new Matrix();
        if (flip) {
            m.postScale(-1, 1, frame.getWidth() / 2f, 0);
        }
        m.postConcat(transformHelper.matrix);
        canvas.drawBitmap(frame, m, paint);
    }

    /** The item's outline in DrawControl coordinates. */
    RectF getBounds() {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        transformHelper.matrix.mapRect(r);
        return r;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!transformHelper.matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    /** Placement of an item: image pixels to DrawControl pixels. */
    public static class TransformHelper {
        final Matrix matrix = new Matrix();

        public void copyMatrixTo(Matrix target) {
            target.set(matrix);
        }
    }
}
