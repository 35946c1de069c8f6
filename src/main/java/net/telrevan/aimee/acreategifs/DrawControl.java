/*
 * Keeps the placed items in gifViews in add order, which is also draw order, so later items paint
 * on top and win hit tests. Each item carries its frames and a transformHelper matrix. Touch
 * gestures change only the matrix of the selected item, then invalidate to redraw. onDraw shows
 * frame 0 of every item plus a white outline around the selection, while drawFrame steps the
 * shared frameIndex for exports. The listener hears about the prepared size, added items and
 * selection changes.
 */
package net.telrevan.aimee.acreategifs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.mcc.GIF;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The layer over the background picture where cartoons and emoticons are placed. One finger moves
 * the touched item, two fingers scale and rotate it; a tap on an item selects it, a tap beside
 * all items clears the selection. instance is the control created last; the save helpers draw its
 * frames over the background with drawFrame.
 */
public class DrawControl extends View {
    /**
     * Every constructor call overwrites it, so it refers to the newest control even while an older
     * one is still shown.
     */
    public static DrawControl instance;
    /**
     * Checked only in canAddMore; addDrawItem adds regardless of the count.
     */
    static final int MAX_ITEMS = 10;

    public interface DrawContorlListener {
        void onDrawItemSelected(DrawBean drawBean, String url);

        void onSelectionChanged();

        void onDrawPrepared();

        void updateGifTip();
    }

    private final ArrayList<DrawGifView> gifViews = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint();
    private DrawContorlListener listener;
    /**
     * Null when nothing is selected; set only through select, whose callers never pass a fixed
     * item.
     */
    private DrawGifView selected;
    private int drawWidth, drawHeight;
    /**
     * Shared by all items during export and advanced only by drawFrame.
     */
    private int frameIndex;
    /**
     * Touch baselines: the last single-finger point, and the last two-finger distance and angle in
     * degrees.
     */
    private float lastX, lastY, lastDist, lastAngle;
    /**
     * Any ACTION_MOVE sets this, so a drag does not count as a tap that clears the selection.
     */
    private boolean moved;

    public DrawControl(Context context) {
        super(context);
        instance = this;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setDrawContorlListener(DrawContorlListener listener) {
        this.listener = listener;
    }

    /** Size of the drawing area in pixels; items without a matrix are placed against it. */
    public void setDrawSize(int width, int height, int unused) {
        drawWidth = width;
        drawHeight = height;
        if (listener != null) {
            listener.onDrawPrepared();
        }
    }

    public ArrayList<DrawGifView> getGifViews() {
        return gifViews;
    }

    public boolean canAddMore() {
        return gifViews.size() < MAX_ITEMS;
    }

    /**
     * Adds the picture at path, with each of its frames when it is a GIF. The bean's matrix places
     * it; without one it is a third of the width, in the middle. A fixed item is only shown;
     * another becomes the selected one.
     */
    public void addDrawItem(boolean fixed, String path, DrawBean drawBean, DrawContentBean.DRAW_TYPES type) {
        // A null path or an undecodable file returns without adding anything or notifying the
        // listener.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        // The still bitmap stays as the single frame if GIF decoding fails or yields no frames.
        Bitmap[] frames = new Bitmap[]{bitmap};
        if (type == DrawContentBean.DRAW_TYPES.GIF) {
            try (FileInputStream in = new FileInputStream(path)) {
                GIF.Frame[] decoded = GIF.decodeGIF(in);
                if (decoded != null && decoded.length > 0) {
                    frames = new Bitmap[decoded.length];
                    for (int i = 0; i < decoded.length; i++) {
                        frames[i] = decoded[i].image;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DrawGifView item = new DrawGifView(fixed, path, drawBean, type, frames);
        if (drawBean.matrix != null) {
            item.transformHelper.matrix.set(drawBean.matrix);
        } else {
            // Falls back to the view's own size when setDrawSize has not run yet.
            int w = drawWidth > 0 ? drawWidth : getWidth();
            int h = drawHeight > 0 ? drawHeight : getHeight();
            // Fits the item to a third of the width and centres it: w 900, h 1200 and a 150x100
            // bitmap give scale 2 and offset (300, 500).
            float scale = w > 0 ? w / 3f / bitmap.getWidth() : 1f;
            item.transformHelper.matrix.setScale(scale, scale);
            item.transformHelper.matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }
        gifViews.add(item);
        // Fixed items are never selected and are skipped by itemAt, so they cannot be moved.
        if (!fixed) {
            select(item);
        }
        invalidate();
        if (listener != null) {
            listener.updateGifTip();
        }
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    public void refreshDraw() {
        invalidate();
    }

    /** Frames a save writes: the longest frame list of the items. */
    public int getFrameCount() {
        // Starts at 1, so no items, or only still images, still give one frame. Still items never
        // raise the count.
        int count = 1;
        for (DrawGifView item : gifViews) {
            if (item.type == DrawContentBean.DRAW_TYPES.GIF) {
                count = Math.max(count, item.frames.length);
            }
        }
        return count;
    }

    /** Draws the current frame of every item, then moves on to the next frame. */
    public void drawFrame(Canvas canvas) {
        for (DrawGifView item : gifViews) {
            item.draw(canvas, frameIndex, paint);
        }
        // Wraps to the first frame: with a count of 3, successive calls use frames 0, 1, 2, 0.
        frameIndex = (frameIndex + 1) % getFrameCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawGifView item : gifViews) {
            // The on-screen view always shows frame 0; animation happens only through drawFrame.
            item.draw(canvas, 0, paint);
        }
        if (selected != null) {
            canvas.drawRect(selected.getBounds(), framePaint);
        }
    }

    private void select(DrawGifView item) {
        selected = item;
        if (listener != null) {
            listener.onSelectionChanged();
            listener.onDrawItemSelected(item.drawBean, item.source.toString());
        }
    }

    private DrawGifView itemAt(float x, float y) {
        // Walks backwards so that the topmost, last added item wins where items overlap.
        for (int i = gifViews.size() - 1; i >= 0; i--) {
            DrawGifView item = gifViews.get(i);
            if (!item.fixed && item.contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = event.getX();
                lastY = event.getY();
                DrawGifView hit = itemAt(lastX, lastY);
                // Touching the item that is already selected does not notify the listener again.
                if (hit != null && hit != selected) {
                    select(hit);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the pinch baseline; a third finger leaves it
                // unchanged.
                if (event.getPointerCount() == 2) {
                    lastDist = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                if (event.getPointerCount() >= 2) {
                    float dist = distance(event), angle = angle(event);
                    RectF b = selected.getBounds();
                    // Skips scaling while the baseline distance is zero, which avoids division by
                    // zero.
                    if (lastDist > 0) {
                        float s = dist / lastDist;
                        selected.transformHelper.matrix.postScale(s, s, b.centerX(), b.centerY());
                    }
                    // Scale and rotation pivot on the bounds centre taken before this move's
                    // changes.
                    selected.transformHelper.matrix.postRotate(angle - lastAngle, b.centerX(), b.centerY());
                    lastDist = dist;
                    lastAngle = angle;
                } else {
                    selected.transformHelper.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                moved = true;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Rebases the single-finger point on a remaining finger so the next move does not
                // jump: if finger 0 lifts, finger 1's position is used.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                break;
            case MotionEvent.ACTION_UP:
                // A tap that did not move and landed outside every movable item clears the
                // selection.
                if (!moved && itemAt(event.getX(), event.getY()) == null && selected != null) {
                    selected = null;
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
                invalidate();
                break;
        }
        // Consuming every event keeps the later moves and ups of the gesture coming to this view.
        return true;
    }

    private static float distance(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1), dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Angle of the line from finger 1 to finger 0, in degrees between -180 and 180.
     */
    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(0) - e.getY(1), e.getX(0) - e.getX(1)));
    }
}
