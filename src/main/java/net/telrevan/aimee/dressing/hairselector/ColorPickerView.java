/*
 * Draws a ring of eight coloured handles that the user spins around a fixed indicator at the
 * bottom, and reports the colour that ends up under that indicator. layoutHandles places the
 * handles after each size change and stores their unrotated coordinates. Every onDraw maps those
 * coordinates through rotationMatrix, the only rotation state, and draws from the results. Finger
 * moves add rotation to that matrix. On release a BuffTask eases the target handle round to the
 * indicator in five UI-thread steps and ignores touch until it finishes. The chosen colour lives
 * in pickedColor, set by tapping a handle or by whichever handle is near the indicator when drawn.
 */
package net.telrevan.aimee.dressing.hairselector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.raltanor.utils.Print;

import net.telrevan.aimee.R;

/**
 * 拾色View
 */
public class ColorPickerView extends View {

    private Context context;
    // MEMBERS
    private int pickedColor = -1724524;
    /**
     * Last finger position: set on ACTION_DOWN and moved forward after every ACTION_MOVE, so each
     * move adds only the rotation since the previous event.
     */
    private PointF touchPoint;
    private PointF movePoint;
    private Float rotationAngle;
    /**
     * Accumulated rotation of the whole ring about center; basePoints mapped through it give the
     * handles' current positions.
     */
    private Matrix rotationMatrix;
    /**
     * View centre, recomputed by layoutHandles and used as the pivot of every rotation.
     */
    private PointF center;
    private Paint paint;
    /**
     * Current, already rotated handle positions, overwritten from mappedPoints on each draw;
     * grabbing, colour matching and snapping all read these objects.
     */
    private PointF handle0;
    private PointF handle1;
    private PointF handle2;
    private PointF handle3;
    private PointF handle4;
    private PointF handle5;
    private PointF handle6;
    private PointF handle7;
    /**
     * Handle hit by the last ACTION_DOWN, or null; it is one of the handle objects itself, not a
     * copy.
     */
    private PointF grabbedPoint;
    /**
     * False while a BuffTask turns the ring; onTouchEvent then swallows events.
     */
    private boolean touchEnabled;
    /**
     * Fixed point at the bottom of the handle circle; it never rotates, the ring turns beneath it.
     */
    private PointF indicatorPoint;
    private RectF arcBounds;

    private Bitmap wheelBitmap;

    private AnimationSet animationSet;

    private ImageView previewView;

    // listener for callback
    private ColorPickListener pickListener;

    // handle positions before and after applying the rotation matrix
    private float[] basePoints;
    /**
     * Same layout as basePoints (x,y pairs for handle0 to handle7), refilled by onDraw from
     * rotationMatrix.
     */
    private float[] mappedPoints;
    /**
     * The running settle animation, if any; startBuffTask cancels it before starting another.
     */
    private BuffTask buffTask;

    /**
     * Both constructors do identical setup; handle positions stay at the origin until
     * onSizeChanged runs layoutHandles.
     */
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initObjects();
        initAnimations();
    }

    public ColorPickerView(Context context, AttributeSet attrset, int defStyle) {
        super(context, attrset, defStyle);
        this.context = context;
        initObjects();
        initAnimations();
    }

    /**
     * Pair k of mappedPoints belongs to handle k, matching the order in which layoutHandles built
     * basePoints.
     */
    private void getChangedPoints() {

        handle0.set(mappedPoints[0], mappedPoints[1]);
        handle1.set(mappedPoints[2], mappedPoints[3]);
        handle2.set(mappedPoints[4], mappedPoints[5]);
        handle3.set(mappedPoints[6], mappedPoints[7]);
        handle4.set(mappedPoints[8], mappedPoints[9]);
        handle5.set(mappedPoints[10], mappedPoints[11]);
        handle6.set(mappedPoints[12], mappedPoints[13]);
        handle7.set(mappedPoints[14], mappedPoints[15]);
    }

    /**
     * Inverse of findHandleAt: returns the handle drawn in pickedColor, or null when pickedColor
     * equals none of the eight handle colours.
     */
    private PointF getPickedPoint() {
        if (pickedColor == 0xFFB49FD5) {
            return handle0;
        } else if (pickedColor == 0xFFF499AB) {
            return handle1;
        } else if (pickedColor == 0xFFF8BFC6) {
            return handle2;
        } else if (pickedColor == 0xFFFBDAB4) {
            return handle3;
        } else if (pickedColor == 0xFFE5AF94) {
            return handle4;
        } else if (pickedColor == 0xFF939393) {
            return handle5;
        } else if (pickedColor == 0xFF87D1D0) {
            return handle6;
        } else if (pickedColor == 0xFF8DA0D1) {
            return handle7;
        } else {
            return null;
        }
    }

    /**
     * For example, Math.PI / 2 gives 90.
     */
    public static double toDegrees(double radians) {
        return (radians * 180.0) / Math.PI;
    }

    private float distance(PointF a, PointF b) {
        final float dx = b.x - a.x;
        final float dy = b.y - a.y;

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Drawn after drawHandles, so the bitmap and the translucent rings lie over the handle dots;
     * integer division centres the bitmap to the nearest pixel.
     */
    private void drawWheel(Canvas canvas) {
        canvas.drawBitmap(
                wheelBitmap,
                (this.getWidth() / 2) - wheelBitmap.getWidth() / 2,
                (this.getHeight() / 2) - wheelBitmap.getHeight() / 2,
                paint);
        // setARGB replaces the colour set above, so the disc is filled with alpha 204.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getResources()
                .getDimensionPixelOffset(R.dimen.dimen_83_dip));
        paint.setARGB(204, 239, 239, 239);
        canvas.drawCircle(center.x, center.y,
                getResources().getDimensionPixelOffset(R.dimen.dimen_83_dip),
                paint);
        // Thin one-pixel ring at radius dimen_102_dip.
        paint.setColor(0xFFDCDCDC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setARGB(76, 220, 220, 220);
        canvas.drawCircle(center.x, center.y,
                getResources().getDimensionPixelOffset(R.dimen.dimen_102_dip),
                paint);
        // Wide band at dimen_129_dip, the same radius as the handle circle, so it runs along the
        // handle track.
        paint.setColor(0xFFDCDCDC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(
                R.dimen.dimen_53_dip));
        paint.setARGB(76, 220, 220, 220);
        canvas.drawCircle(center.x, center.y,
                getResources().getDimensionPixelOffset(R.dimen.dimen_129_dip),
                paint);
    }

    /**
     * Draws the fixed highlight arc and, on top of it, a dot in the current pickedColor at
     * indicatorPoint.
     */
    @SuppressLint("NewApi")
    private void drawIndicator(Canvas canvas) {
        float handleRadiusHalf = getResources().getDimensionPixelOffset(
                R.dimen.dimen_129_dip);

        paint.setColor(Color.WHITE);
        paint.setARGB(204, 239, 239, 239);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_65_dip));
        paint.setStyle(Paint.Style.STROKE);

        arcBounds.set(center.x - handleRadiusHalf,
                center.y - handleRadiusHalf, center.x + handleRadiusHalf, center.y
                        + handleRadiusHalf);
        // Canvas arc angles run clockwise from three o'clock, so 70 to 110 degrees is the segment
        // centred on the bottom point where the indicator sits.
        canvas.drawArc(arcBounds, 70, 40, false, paint);

        // Must run before the dot is painted so the dot shows the colour of the handle now under
        // it.
        updateIndicatorColor();

        // draw indicator
        paint.setColor(pickedColor);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.drawCircle(indicatorPoint.x, indicatorPoint.y,
                getResources().getDimensionPixelOffset(R.dimen.dimen_19_dip),
                paint);
    }

    /**
     * Each handle has a fixed colour that must stay in step with findHandleAt, getPickedPoint and
     * updateIndicatorColor.
     */
    private void drawHandles(Canvas canvas) {
        float handleRadiusHalf = getResources().getDimensionPixelOffset(
                R.dimen.dimen_15_dip);
        paint.setStrokeWidth(1);
        paint.setColor(0xFFB49FD5);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handle0.x, handle0.y, handleRadiusHalf, paint);

        paint.setColor(0xFFF499AB);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handle1.x, handle1.y, handleRadiusHalf, paint);

        paint.setColor(0xFFF8BFC6);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handle2.x, handle2.y, handleRadiusHalf, paint);
        paint.setColor(0xFFFBDAB4);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handle3.x, handle3.y, handleRadiusHalf, paint);
        paint.setColor(0xFFE5AF94);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handle4.x, handle4.y, handleRadiusHalf, paint);
        paint.setColor(0xFF939393);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handle5.x, handle5.y, handleRadiusHalf, paint);
        paint.setColor(0xFF87D1D0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handle6.x, handle6.y, handleRadiusHalf, paint);
        paint.setColor(0xFF8DA0D1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handle7.x, handle7.y, handleRadiusHalf, paint);
    }

    /**
     * Finds the signed angle at center between the previous touch and the new move point, then
     * scales it for rotationMatrix.
     */
    private void computeRotationAngle() {
        double a = distance(center, touchPoint);
        double b = distance(touchPoint, movePoint);
        double c = distance(center, movePoint);
        // A touch exactly on the centre has no direction; rotating by zero avoids dividing by zero
        // below.
        if (a == 0 || c == 0) {
            rotationAngle = 0f;
            return;
        }

        // law of cosines for the angle at the center
        double cosin = (a * a + c * c - b * b) / (2 * a * c);

        // Floating-point rounding can push the cosine just outside [-1, 1], where Math.acos
        // returns NaN.
        if (cosin >= 1.0) {
            cosin = 1.0;
        } else if (cosin <= -1.0) {
            cosin = -1.0;
        }
        float degrees = (float) toDegrees(Math.acos(cosin));

        // Cross product sign: in screen coordinates, y pointing down, a positive value is a
        // clockwise turn, which is the direction of a positive Matrix rotation.
        if ((touchPoint.x - center.x) * (movePoint.y - center.y)
                - (touchPoint.y - center.y) * (movePoint.x - center.x) < 0) {
            degrees = -degrees;
        }

        // The ring turns three times as far as the finger: a 10 degree sweep rotates it 30
        // degrees.
        rotationAngle = degrees * 3f;
    }

    /**
     * Returns the angle at center between a and b, signed so that rotating a by it moves a onto b
     * when b is the bottom indicator.
     */
    private float angleBetween(PointF a, PointF b) {
        double aa = distance(center, a);
        double bb = distance(a, b);
        double cc = distance(center, b);

        // law of cosines for the angle at the center
        double cosin = (aa * aa + cc * cc - bb * bb) / (2 * aa * cc);

        if (cosin >= 1.0) {
            cosin = 1.0;
        } else if (cosin <= -1.0) {
            cosin = -1.0;
        }
        float degrees = (float) toDegrees(Math.acos(cosin));
        // Near the bottom, a point to the right of the indicator reaches it by a clockwise
        // (positive) turn, and one to the left by a negative turn.
        if (a.x > b.x) {
            return degrees;
        } else {
            return -degrees;
        }
    }

    /**
     * Checks handles in index order, so the first hit wins; as a side effect it sets pickedColor
     * to the hit handle's colour.
     */
    private PointF findHandleAt(PointF point) {
        float handleRadiusHalf = getResources().getDimensionPixelOffset(
                R.dimen.dimen_15_dip);
        if (distance(point, handle0) < handleRadiusHalf) {
            // picked handle0
            pickedColor = 0xFFB49FD5;
            return handle0;
        } else if (distance(point, handle1) < handleRadiusHalf) {
            pickedColor = 0xFFF499AB;
            return handle1;
        } else if (distance(point, handle2) < handleRadiusHalf) {
            pickedColor = 0xFFF8BFC6;
            return handle2;
        } else if (distance(point, handle3) < handleRadiusHalf) {
            pickedColor = 0xFFFBDAB4;
            return handle3;
        } else if (distance(point, handle4) < handleRadiusHalf) {
            pickedColor = 0xFFE5AF94;
            return handle4;
        } else if (distance(point, handle5) < handleRadiusHalf) {
            pickedColor = 0xFF939393;
            return handle5;
        } else if (distance(point, handle6) < handleRadiusHalf) {
            pickedColor = 0xFF87D1D0;
            return handle6;
        } else if (distance(point, handle7) < handleRadiusHalf) {
            pickedColor = 0xFF8DA0D1;
            return handle7;
        } else {
            return null;
        }
    }

    /**
     * Allocates every point object once, so later code updates them in place instead of replacing
     * them.
     */
    private void initObjects() {
        touchEnabled = true;
        rotationMatrix = new Matrix();
        touchPoint = new PointF();
        movePoint = new PointF();
        rotationAngle = 0.0f;
        center = new PointF();
        grabbedPoint = new PointF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);

        // handles
        handle0 = new PointF();
        handle1 = new PointF();
        handle2 = new PointF();
        handle3 = new PointF();
        handle4 = new PointF();
        handle5 = new PointF();
        handle6 = new PointF();
        handle7 = new PointF();
        indicatorPoint = new PointF();
        arcBounds = new RectF();
        wheelBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.makeup_haircolor_circle);
    }

    /**
     * Builds a scale from 0 to 1.1 about the view centre over 300 ms after a 150 ms offset, then
     * from 1.1 to 1.0 over 150 ms after a 300 ms offset.
     */
    private void initAnimations() {

        animationSet = new AnimationSet(true);

        Animation am1 = new ScaleAnimation(0.0f, 1.1F, 0.0F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        am1.setInterpolator(new AccelerateInterpolator());
        am1.setDuration(300);
        am1.setRepeatCount(0);
        am1.setStartOffset(150);

        Animation am2 = new ScaleAnimation(1.1F, 1.0F, 1.1F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        am2.setInterpolator(new AccelerateInterpolator());
        am2.setDuration(150);
        am2.setRepeatCount(0);
        am2.setStartOffset(300);
        animationSet.addAnimation(am1);
        animationSet.addAnimation(am2);
    }

    // ========================================================================
    // Layout helper method
    // ========================================================================

    private void layoutHandles() {
        float handleRadiusHalf = getResources().getDimensionPixelOffset(
                R.dimen.dimen_129_dip);

        // set the initial positions of the four handles
        center.set(getWidth() / 2, getHeight()
                / 2);
        // Even handles sit at top, left, bottom and right at radius dimen_129_dip; the indicator
        // shares handle4's starting point.
        handle0.set(center.x, center.y - handleRadiusHalf);
        handle2.set(center.x - handleRadiusHalf, center.y);
        handle4.set(center.x, center.y + handleRadiusHalf);
        handle6.set(center.x + handleRadiusHalf, center.y);
        indicatorPoint.set(center.x, center.y + handleRadiusHalf);

        float[] base = {handle0.x, handle0.y, handle2.x, handle2.y, handle4.x,
                handle4.y, handle6.x, handle6.y, };

        // Rotating the four even handles by -45 degrees about the centre gives the odd handles
        // halfway between them, so the eight handles end up 45 degrees apart.
        float[] mapped = base.clone();
        Matrix handleMatrix = new Matrix();
        handleMatrix.postRotate(-45f, center.x, center.y);
        handleMatrix.mapPoints(mapped, base);
        // set the rest positions
        handle1.set(mapped[0], mapped[1]);
        handle3.set(mapped[2], mapped[3]);
        handle5.set(mapped[4], mapped[5]);
        handle7.set(mapped[6], mapped[7]);

        // store base and mapped points for future use
        basePoints = new float[] {
                handle0.x, handle0.y,
                handle1.x, handle1.y,
                handle2.x, handle2.y,
                handle3.x, handle3.y,
                handle4.x, handle4.y,
                handle5.x, handle5.y,
                handle6.x, handle6.y,
                handle7.x, handle7.y,};
        // Starts equal to basePoints, so handles are valid even before the first mapping in
        // onDraw.
        mappedPoints = basePoints.clone();
    }

    /**
     * Checks all eight handles within dimen_52_dip of the indicator; a later match overrides an
     * earlier one, and no match leaves pickedColor unchanged.
     */
    private void updateIndicatorColor() {
        float handleRadiusHalf = getResources().getDimensionPixelOffset(
                R.dimen.dimen_52_dip);
        float distLight = distance(indicatorPoint, handle0);
        float distQuart1 = distance(indicatorPoint, handle1);
        float distMedium = distance(indicatorPoint, handle2);
        float distQuart3 = distance(indicatorPoint, handle3);
        float distDark = distance(indicatorPoint, handle4);
        float distQuart5 = distance(indicatorPoint, handle5);
        float distBlack = distance(indicatorPoint, handle6);
        float distQuart7 = distance(indicatorPoint, handle7);
        if (distLight < handleRadiusHalf) {
            // picked handle0
            pickedColor = 0xFFB49FD5;
        }
        if (distQuart1 < handleRadiusHalf) {
            pickedColor = 0xFFF499AB;
        }
        if (distMedium < handleRadiusHalf) {
            pickedColor = 0xFFF8BFC6;
        }
        if (distQuart3 < handleRadiusHalf) {
            pickedColor = 0xFFFBDAB4;
        }
        if (distDark < handleRadiusHalf) {
            pickedColor = 0xFFE5AF94;
        }
        if (distQuart5 < handleRadiusHalf) {
            pickedColor = 0xFF939393;
        }
        if (distBlack < handleRadiusHalf) {
            pickedColor = 0xFF87D1D0;
        }
        if (distQuart7 < handleRadiusHalf) {
            pickedColor = 0xFF8DA0D1;
        }
    }

    /**
     * Only one settle task runs at a time; the previous one is cancelled first.
     */
    private void startBuffTask(PointF target, int direction) {
        if (buffTask != null) {
            buffTask.cancel(true);
            buffTask = null;
        }
        buffTask = new BuffTask(target, direction);
        // Runs on the shared pool executor instead of the default serial one.
        buffTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // ========================================================================
    // Overrides
    // ========================================================================
    @Override
    protected void onDraw(Canvas canvas) {
        // Maps stored base positions through the accumulated rotation and copies them into the
        // handle objects before anything is drawn or hit-tested.
        rotationMatrix.mapPoints(mappedPoints, basePoints);
        getChangedPoints();
        drawHandles(canvas);
        drawWheel(canvas);
        drawIndicator(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float oldX = center.x;
        float oldY = center.y;
        layoutHandles();
        // Re-centres the rotation pivot: M becomes T(new-old)·M·T(old-new). For example, growing
        // from 400x400 to 600x600 moves the centre from (200,200) to (300,300), so a rotation
        // about (200,200) becomes the same rotation about (300,300); at first layout the matrix is
        // the identity and is unchanged.
        rotationMatrix.preTranslate(oldX - center.x, oldY - center.y);
        rotationMatrix.postTranslate(center.x - oldX, center.y - oldY);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // rotation angle will be computed when user moves the handles
        if (!touchEnabled) {
            // Events are still consumed, so a gesture started during a settle is simply ignored.
            return true;
        }
        switch (e.getActionMasked()) {
            // A touch on a handle grabs it and sets pickedColor at once.
            case MotionEvent.ACTION_DOWN:
                grabbedPoint = null;
                touchPoint.set(e.getX(), e.getY());
                // check if a handle is grabbed
                grabbedPoint = findHandleAt(touchPoint);
                break;
            // A grabbed handle is turned to the indicator; otherwise the handle whose colour is
            // currently picked is turned there.
            case MotionEvent.ACTION_UP:
                if (grabbedPoint != null) {
                    startBuffTask(grabbedPoint, -1);
                } else {
                    startBuffTask(getPickedPoint(), 1);
                }
                break;
            // Adds only the increment since the last event, then advances touchPoint so the next
            // move starts from here.
            case MotionEvent.ACTION_MOVE:
                movePoint.set(e.getX(), e.getY());
                computeRotationAngle();
                rotationMatrix.postRotate(rotationAngle, center.x, center.y);
                touchPoint.set(e.getX(), e.getY());
                break;
            default:
                break;
        }
        invalidate();// make sure onDraw be called.
        // Returning true on ACTION_DOWN is what makes the view receive the later MOVE and UP
        // events.
        return true;
    }

    // ========================================================================
    // Listener setter
    // ========================================================================

    public void setOnPickListener(ColorPickListener listener) {
        // Reports the current colour immediately, so a new listener starts in step with the view.
        pickListener = listener;
        if (listener != null) {
            listener.onColorPicked(pickedColor, previewView);
        }
    }

    /**
     * The image is only passed through to the listener with each colour.
     */
    public void setPerviewIV(ImageView image) {
        previewView = image;
    }

    /**
     * 旋转动画
     */
    private class BuffTask extends AsyncTask<Void, Integer, Void> {

        /**
         * One of the handle objects; onDraw keeps moving it, so angleBetween sees its rotated
         * position.
         */
        PointF targetPoint;
        /**
         * Full angle measured at start; the five progress steps together turn exactly this much.
         */
        float totalAngle;
        /**
         * Both known directions give 50 ms; any other value leaves 0, so there is no pause between
         * steps.
         */
        int delayMs;

        BuffTask(PointF target, int direction) {
            targetPoint = target;
            switch (direction) {
                case -1:
                    delayMs = 50;
                    break;
                case 1:
                    delayMs = 50;
                    break;

                default:
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Five steps with delayMs between them, about 250 ms in all at 50 ms.
            for (int i = 0; i < 5; i++) {
                // cancel(true) interrupts the sleep; the exception is printed and the loop
                // continues, but AsyncTask delivers no more progress and calls onCancelled instead
                // of onPostExecute.
                try {
                    publishProgress(i);
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            touchEnabled = false;
            // Touch stays disabled until onPostExecute or onCancelled runs.
            totalAngle = angleBetween(targetPoint, indicatorPoint);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Steps rotate by i²/30 of totalAngle: 0, 1, 4, 9 and 16 thirtieths, summing to 30/30,
            // so each increment grows and the motion accelerates.
            switch (values[0]) {
                case 0:
                    rotationMatrix.postRotate(0f, center.x, center.y);
                    break;
                case 1:
                    rotationMatrix.postRotate(totalAngle / 30f, center.x, center.y);
                    break;
                case 2:
                    rotationMatrix.postRotate(totalAngle * 4f / 30f, center.x, center.y);
                    break;
                case 3:
                    rotationMatrix.postRotate(totalAngle * 9f / 30f, center.x, center.y);
                    break;
                case 4:
                    rotationMatrix.postRotate(totalAngle * 16f / 30f, center.x, center.y);
                    // The listener hears the colour here and again in onPostExecute.
                    if (pickListener != null) {
                        pickListener.onColorPicked(pickedColor, previewView);
                    }
                    break;
                default:
                    break;
            }
            invalidate();
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            // Snaps straight to the indicator by whatever angle remains and restores touch.
            touchEnabled = true;
            float remainDegree = angleBetween(targetPoint, indicatorPoint);
            Print.d(getClass().getSimpleName(), "onCancelled",
                    "remainDegree :" + remainDegree);
            rotationMatrix.postRotate(remainDegree, center.x, center.y);
            invalidate();
            if (pickListener != null) {
                pickListener.onColorPicked(pickedColor, previewView);
            }
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Corrects any residue left after the five steps, using the target's position after
            // the latest draw.
            float remainDegree = angleBetween(targetPoint, indicatorPoint);
            Print.d(getClass().getSimpleName(), "onPostExecute",
                    "remainDegree :" + remainDegree);
            rotationMatrix.postRotate(remainDegree, center.x, center.y);
            invalidate();
            touchEnabled = true;
            if (pickListener != null) {
                pickListener.onColorPicked(pickedColor, previewView);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Told the colour under the indicator once a turn of the wheel settles, with the preview image.
     */
    public interface ColorPickListener {
        /**
         * Called on the UI thread, once from setOnPickListener and twice per completed settle.
         */
        void onColorPicked(int color, ImageView previewView);
    }
}
