/*
 * Shows a bitmap under a dark overlay with a round window, three quarters of the view width
 * across, at the view centre. One finger drags the bitmap and two fingers pinch-zoom it, and the
 * windowed area can be exported as a round or square bitmap. init stores the bitmap and schedules
 * initMatrix, which sizes the window, fits the bitmap and builds the overlay path. All movement
 * goes through bitmapMatrix, which maps bitmap pixels to view pixels and is read by onDraw and by
 * the crop methods. Each touch move is first tried on testMatrix and checked by isOutDrag or isOut
 * before bitmapMatrix changes.
 */
package net.telrevan.aimee.set.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropCircleImageView extends View {

    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Paint circlePaint;
    /**
     * The transform used by onDraw, cropFirst and the deprecated crop to place the bitmap in view
     * coordinates.
     */
    private Matrix bitmapMatrix = new Matrix();
    private Path outsidePath = new Path();

    /**
     * Zoom ceiling as a multiple of initScale, so the bitmap can grow to five times its initial
     * fit.
     */
    private float MAX_SCALE = 5f;
    private float initScale;
    private float diameter = 0;
    private float circleCenterX = 0f;
    private float circleCenterY = 0f;
    private float width = 0f;
    private float height = 0f;
    private float bitmapW = 0f;
    private float bitmapH = 0f;
    private Paint darkenOutsidePaint;
    /**
     * Last accepted finger position in drag mode; each move is measured from it.
     */
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    private final static int MODE_NONE = 0x00;
    private final static int MODE_DRAG = 0x01;
    private final static int MODE_ZOOM = 0x02;
    /**
     * Delay in milliseconds before gotoRestore puts its snapshot back.
     */
    private static final long RESTORE_TIMEOUT = 200L;
    private int currentMode = MODE_NONE;
    /**
     * Finger spacing at the last accepted zoom step; each new step scales by the current spacing
     * divided by this.
     */
    private float oldDist = 0f;
    /**
     * Scratch copy of bitmapMatrix, used to try a move or zoom before applying it.
     */
    private Matrix testMatrix = new Matrix();

    /**
     * Snapshot taken by gotoRestore and put back on bitmapMatrix after the delay, or at once when
     * cropCircleBm runs.
     */
    private Matrix restoreMatrix = new Matrix();
    /**
     * Result of isOut: isScale true means the zoom step is refused; otherwise moveX and moveY are
     * shifts that bring an edge back to the window's rim.
     */
    class Bean {
        boolean isScale = false;
        float moveX = 0f;
        float moveY = 0f;
    }

    public CropCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public CropCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CropCircleImageView(Context context) {
        super(context);
        initPaint();
    }

    // 点(cx,cy) 到直线 Ax+By+C=0 的距离
    private double computLineToPoint(float x1, float y1, float x2, float y2, float cx, float cy) {
        // 已知直线的两点式方程为 (x1-x2)(y-y2)-(y1-y2)(x-x2)=0
        // 则化简后得到 A=y1-y2,B=x2-x1,C=x1*y2-x2*y1
        double a = y1 - y2;
        double b = x2 - x1;
        // Dividing A, B and C by sqrt(A²+B²) gives the normal form, so the result is the
        // perpendicular distance. For example, the line through (0,0) and (10,0) with point (5,3)
        // gives na 0, nb 1, nc 0 and a distance of 3. If the two points coincide, the divisor is
        // zero and the result is NaN.
        double na = a / (Math.sqrt((a * a) + (b * b)));
        double nb = b / (Math.sqrt((a * a) + (b * b)));
        double nc = (x1 * y2 - x2 * y1) / (Math.sqrt((a * a) + (b * b)));
        return Math.abs((cx * na + cy * nb + nc) / Math.sqrt((na * na) + (nb * nb)));
    }

    /**
     * Smallest allowed zoom scale, at which the bitmap's longer side just spans the window.
     */
    private float initMinScale;

    /**
     * After init bitmap width, height
     */
    private void initMatrix() {
        // Reads the current view size, so it yields zeros if run before the view is measured.
        width = getWidth();
        height = getHeight();
        diameter = getDiameter();

        //1.move bitmap to origin
        bitmapMatrix.reset();
        // Moving the bitmap centre to the origin first keeps it centred while it scales, before
        // the final move to the view centre.
        bitmapMatrix.postTranslate(-bitmapW / 2f, -bitmapH / 2f);
        //2.scale bitmap
        this.initScale = Math.max((1f * width) / bitmapW, diameter / bitmapH);
        // With the same numbers, initMinScale = min(0.405, 0.81) = 0.405.
        this.initMinScale = Math.min(diameter / bitmapW, diameter / bitmapH);
        bitmapMatrix.postScale(initScale, initScale);
        //3.move final center to circle
        bitmapMatrix.postTranslate(width / 2f, height / 2f);

        // The window centre is the view centre, the same point the bitmap centre was just moved
        // to.
        circleCenterX = width / 2f;
        circleCenterY = height / 2f;
        //init outside path
        outsidePath.reset();
        // Traces the view border clockwise and adds the circle counter-clockwise, so under the
        // path's default winding fill the circle is a hole and only the area around it is
        // darkened.
        outsidePath.moveTo(0, 0);
        outsidePath.lineTo(width, 0);
        outsidePath.lineTo(width, circleCenterY);
        outsidePath.lineTo(circleCenterX + (diameter / 2f), circleCenterY);
        outsidePath.addCircle(circleCenterX, circleCenterY, diameter / 2f, Direction.CCW);
        outsidePath.lineTo(width, circleCenterY);
        outsidePath.lineTo(width, height);
        outsidePath.lineTo(0, height);
        outsidePath.lineTo(0, 0);
        // needRestore starts out null; this first assignment turns on the bounds checks in
        // onTouchEvent.
        needRestore = false;
    }


    private float getDiameter() {
        // Window diameter is three quarters of the view width, for example 810 px on a 1080 px
        // wide view.
        return width * 3f / 4f;
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setStyle(Style.STROKE);

        darkenOutsidePaint = new Paint();
        // Alpha 180 of 255 lays a mostly opaque grey over everything outside the window.
        darkenOutsidePaint.setARGB(180, 50, 50, 50);
        darkenOutsidePaint.setStyle(Style.FILL);
        darkenOutsidePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only once init has supplied a bitmap: a black frame first, then the bitmap through
        // bitmapMatrix, then the overlay with its round hole.
        if (bitmap != null) {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
            //draw darken outside
            canvas.drawPath(outsidePath, darkenOutsidePaint);
        }
        super.onDraw(canvas);
    }

    //是否超出
    private Bean isOut(Matrix matrix, float x, float y) {
        Bean bean = new Bean();
        // we use the origin coordinate
        float[] src = new float[8];
        src[0] = 0;		//left top x
        src[1] = 0;		//left top y
        src[2] = bitmapW;		//right top x
        src[3] = 0;		//right top y
        src[4] = bitmapW;		//right bottom x
        src[5] = bitmapH;		//right bottom y
        src[6] = 0;		//left bottom x
        src[7] = bitmapH;		//left bottom y
        float cX = circleCenterX;
        float cY = circleCenterY;
        float[] dst = new float[8];
        matrix.mapPoints(dst, src);

        double[] distSqu = {0, 0, 0, 0};
        for (int i = 0; i < 4; i++) {
            int start = 2 * i;
            // Edge i runs from corner i to corner i+1, wrapping at 4, so edges 0 and 2 are top and
            // bottom and edges 1 and 3 are right and left.
            int end = 2 * ((i + 1) % 4);
            // compute the distances from the circle to the four lines of the bitmap
            distSqu[i] = computLineToPoint(dst[start], dst[start + 1], dst[end], dst[end + 1], cX, cY);
        }
        // With the centre between opposite edges, each pair of distances adds up to the bitmap's
        // shown height or width. If either sum is below the diameter, the bitmap cannot cover the
        // window on that axis and the step is refused.
        if (distSqu[0] + distSqu[2] < diameter || distSqu[1] + distSqu[3] < diameter) {
            bean.isScale = true;
            return bean;
        } else {
            float moveX = 0f;
            float moveY = 0f;
            // A corner closer than the radius to the centre on an axis produces a push: left
            // corners (0, 6) push left and top corners (1, 3) push up. For example, with radius
            // 405, centre x 540 and a left corner at 300, moveX = -(405 - 240) = -165, which puts
            // that edge at 135, the window's left rim. A later corner overwrites an earlier push
            // on the same axis.
            for (int i = 0; i < 8; i++) {
                if (i % 2 == 0) {
                    if (Math.abs(dst[i] - x) < diameter / 2) {
                        moveX = diameter / 2 - Math.abs(dst[i] - x);
                        if (i == 0 || i == 6) {
                            moveX = -moveX;
                        }
                    }
                } else {
                    if (Math.abs(dst[i] - y) < diameter / 2) {
                        moveY = diameter / 2 - Math.abs(dst[i] - y);
                        if (i == 1 || i == 3) {
                            moveY = -moveY;
                        }
                    }
                }
            }
            bean.moveX = moveX;
            bean.moveY = moveY;
        }
        return bean;
    }

    /**
     * Returns {x allowed, y allowed} for a trial drag matrix.
     */
    private boolean[] isOutDrag(Matrix matrix, float dragX, float dragY, float originalImageX, float originalImageY) {
        // we use the origin coordinate
        float[] src = new float[8];
        src[0] = 0;        //left top x
        src[1] = 0;        //left top y
        src[2] = bitmapW;        //right top x
        src[3] = 0;        //right top y
        src[4] = bitmapW;        //right bottom x
        src[5] = bitmapH;        //right bottom y
        src[6] = 0;        //left bottom x
        src[7] = bitmapH;        //left bottom y
        float circleCenterX = this.circleCenterX;
        float circleCenterY = this.circleCenterY;
        float[] dst = new float[8];
        matrix.mapPoints(dst, src);

        double[] distSqu = {0, 0, 0, 0};
        boolean[] result = {true, true};//x,y
        for (int i = 0; i < 4; i++) {
            int start = 2 * i;
            int end = 2 * ((i + 1) % 4);
            // compute the distances from the circle to the four lines of the bitmap
            distSqu[i] = computLineToPoint(dst[start], dst[start + 1], dst[end], dst[end + 1], circleCenterX, circleCenterY);

            // An edge nearer than the radius would cut into the window: a top or bottom edge (0,
            // 2) blocks vertical movement, and a right or left edge (1, 3) blocks horizontal
            // movement.
            if (Math.abs(distSqu[i]) < diameter / 2) {
                if (i == 0 || i == 2) {
                    result[1] = false;
                } else if (i == 1 || i == 3) {
                    result[0] = false;
                }
            }
        }
        // Any corner that would cross the window centre, such as a left corner to its right or a
        // top corner below it, blocks both axes.
        for (int i = 0; i < dst.length; i++) {
            if (i == 0 || i == 6) {
                if (dst[i] > originalImageX) {
                    result[0] = false;
                    result[1] = false;
                }
            } else if (i == 2 || i == 4) {
                if (dst[i] < originalImageX) {
                    result[0] = false;
                    result[1] = false;
                }
            } else if (i == 1 || i == 3) {
                if (dst[i] > originalImageY) {
                    result[0] = false;
                    result[1] = false;
                }
            } else if (i == 5 || i == 7) {
                if (dst[i] < originalImageY) {
                    result[0] = false;
                    result[1] = false;
                }
            }
        }
        return result;
    }

    private float getMinumValue(float a, float b) {
        return a < b ? a : b;
    }

    @Deprecated
    public Bitmap cropCircleBm() {
        // Makes a round crop at screen scale: a filled circle is drawn first, then SRC_IN keeps
        // the bitmap only inside it, leaving the corners transparent. The two translations move
        // the window's top-left corner to the canvas origin.
        Bitmap circle = Bitmap.createBitmap((int) diameter, (int) diameter, Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        //draw circle first
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        canvas.translate(-circleCenterX, -circleCenterY);
        canvas.translate(diameter / 2f, diameter / 2f);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, bitmapMatrix, paint);
        return circle;
    }

    /**
     * Square crop of the window, resized to rectWHDiameter on each side; returns null if anything
     * throws.
     */
    public Bitmap cropRectBm(int rectWHDiameter) {
        Bitmap bitmap = null;
        try {
            Bitmap source = cropFirst();
            Bitmap scaleTarget = Bitmap.createScaledBitmap(source, rectWHDiameter, rectWHDiameter, true);
            bitmap = scaleTarget;
            // createScaledBitmap may return the source itself when the size already matches, so
            // the source is recycled only when the widths differ.
            if (source.getWidth() != rectWHDiameter) {
                source.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap cropFirst() {
        Bitmap source = null;
        try {
            // Falls back to the width-based diameter if initMatrix has not set it.
            if (diameter <= 0) {
                diameter = getDiameter();
            }
            source = Bitmap.createBitmap((int) diameter, (int) diameter, Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            // Shifting by minus the centre and then plus the radius moves the window's top-left
            // corner to the canvas origin; for example, centre (540, 960) and diameter 810 shift
            // by (-135, -555).
            canvas.translate(-circleCenterX, -circleCenterY);
            canvas.translate(diameter / 2f, diameter / 2f);
            canvas.drawBitmap(bitmap, bitmapMatrix, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if the allocation throws before a bitmap exists.
        return source;
    }

    private AsyncTask<Void, Void, Void> restoreTask;
    private Boolean needRestore;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Masking drops the pointer-index bits, so a second finger going down or up arrives as
            // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startPoint.set(event.getX(), event.getY());
                    currentMode = MODE_DRAG;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentMode == MODE_DRAG) {
                        endPoint.set(event.getX(), event.getY());
                        float dx = endPoint.x - startPoint.x;
                        float dy = endPoint.y - startPoint.y;
                        float realDx = 0;
                        float realDy = 0;
                        // Bounds are checked only while no restore is pending; during a restore
                        // the drag is applied unchecked.
                        if (!needRestore) {

                            testMatrix.set(bitmapMatrix);
                            testMatrix.postTranslate(dx, dy);
                            boolean[] ifNeedRestore = isOutDrag(testMatrix, dx, dy, circleCenterX, circleCenterY);

                            // neither axis may move
                            if (!ifNeedRestore[0] && !ifNeedRestore[1]) {
                                // startPoint is left unchanged, so the whole blocked travel stays
                                // in the next move's delta.
                                return true;
                            }
                            //x轴超出
                            if (!ifNeedRestore[0]) {
                                // Resetting endPoint.x keeps startPoint's x, so the refused
                                // horizontal travel is tried again with the next event; the y
                                // branch below works the same way.
                                realDx = 0;
                                realDy = dy;
                                endPoint.x = startPoint.x;
                            } else if (!ifNeedRestore[1]) {
                                realDx = dx;
                                realDy = 0;
                                endPoint.y = startPoint.y;
                            } else {
                                realDx = dx;
                                realDy = dy;
                            }
                            bitmapMatrix.postTranslate(realDx, realDy);
                            startPoint.set(endPoint);

                        } else {
                            realDx = dx;
                            realDy = dy;
                            bitmapMatrix.postTranslate(realDx, realDy);
                            startPoint.set(endPoint);
                        }
                        invalidate();

                    } else if (currentMode == MODE_ZOOM) {
                        float newDist = spacing(event);
                        // Scale factor for this step, applied about the window centre; for
                        // example, fingers moving from 200 px to 220 px apart give 1.1.
                        float scalele = newDist / oldDist;
                        float realDx = 0;
                        float realDy = 0;
                        if (!needRestore) {
                            testMatrix.set(bitmapMatrix);
                            testMatrix.postScale(scalele, scalele, circleCenterX, circleCenterY);


                            // Refuses steps that would pass five times initScale or reach
                            // initMinScale. oldDist is then not updated, so the next step is still
                            // measured from the last accepted spacing.
                            if (getCurrentScale(testMatrix) > initScale * MAX_SCALE) {
                                return true;
                            }
                            if (getCurrentScale(testMatrix) <= initMinScale) {
                                return true;
                            } else {
                                // isOut either refuses the step or returns a shift that brings an
                                // uncovered edge back to the window's rim.
                                Bean scaleNeedRestore = isOut(testMatrix, circleCenterX, circleCenterY);
                                if (scaleNeedRestore.isScale) {
                                    return true;
                                } else {
                                    realDx = scaleNeedRestore.moveX;
                                    realDy = scaleNeedRestore.moveY;
                                }
                            }

                        }
                        // The shift goes on before the scale about the window centre, and oldDist
                        // is updated only after a step has been applied.
                        bitmapMatrix.postTranslate(realDx, realDy);
                        bitmapMatrix.postScale(scalele, scalele, circleCenterX, circleCenterY);
                        oldDist = spacing(event);
                        invalidate();

                    }
                    break;
                case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; with one finger still down, nothing moves
                // until a new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    currentMode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    currentMode = MODE_ZOOM;
                    // Zoom starts from the spacing of the first two pointers at the moment the
                    // second finger lands.
                    oldDist = spacing(event);
                    break;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while handling the event falls back to the default View handling.
            return super.onTouchEvent(event);
        }
    }

    @SuppressLint("NewApi")
    private void gotoRestore() {
        // Snapshots the current matrix, waits RESTORE_TIMEOUT on a pool thread, then puts the
        // snapshot back on the UI thread in onPostExecute; bounds checks are off in between.
        needRestore = true;
        restoreMatrix.set(bitmapMatrix);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(RESTORE_TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                bitmapMatrix.set(restoreMatrix);
                invalidate();
                needRestore = false;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private float spacing(MotionEvent event) {
        float x = 0;
        float y = 0;
        // Fewer than two pointers give a spacing of 0.
        if (event.getPointerCount() >= 2) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    private float rotation(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            // Angle of the line between the first two pointers, in degrees from -180 to 180; 0
            // when there are fewer than two pointers.
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        } else {
            return 0;
        }
    }

    private float getCurrentScale(Matrix matrix) {
        float[] value = new float[9];
        matrix.getValues(value);
        // Index 0 is MSCALE_X, which equals the scale because the matrices here only ever receive
        // translations and uniform scales.
        return value[0];
    }

    public void init(Bitmap boyElf) {
        bitmap = boyElf;
        bitmapW = boyElf.getWidth();
        bitmapH = bitmap.getHeight();
        // initMatrix reads the view's size, so it is posted to the UI thread's queue instead of
        // running inside init.
        post(new Runnable() {
            @Override
            public void run() {
                initMatrix();
                invalidate();
            }
        });
    }

    public Bitmap cropCircleBm(int targetDiameter) {

        // Boolean.TRUE.equals also copes with needRestore still being null. A pending restore is
        // applied at once, so the crop matches the restored position.
        if (Boolean.TRUE.equals(needRestore)) {//如果未恢复到初始状态
            if (restoreTask != null && !restoreTask.isCancelled()) {
                restoreTask.cancel(true);
            }
            bitmapMatrix.set(restoreMatrix);
            invalidate();
            needRestore = false;
        }
        Bitmap source = null;
        source = cropFirst();
        Bitmap target = Bitmap.createBitmap(targetDiameter, targetDiameter, Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        //draw circle first
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        // The filled circle is the mask: SRC_IN then keeps the source only inside it.
        canvas.drawCircle(targetDiameter / 2f, targetDiameter / 2f, targetDiameter / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        Matrix matrix = new Matrix();
        // Scales the square crop to the requested size; for example, a source 810 wide and a
        // target of 200 give about 0.247.
        float scale = targetDiameter * 1f / source.getWidth();
        matrix.postScale(scale, scale);
        canvas.drawBitmap(source, matrix, paint);
        // The intermediate square is recycled; only target is returned.
        source.recycle();
        return target;
    }
}
