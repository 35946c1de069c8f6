/*
 * Keeps the transform of an on-screen element, made of a rotation stored as cosine and sine, one
 * uniform scale and a screen translation, plus a three-point curve in the element's local
 * coordinates, and turns touches into edits of both. A gesture starts with hitTest, which maps the
 * screen point into local space and picks a drag mode; each dragTo then applies the move for that
 * mode, and endDrag clears it. Setters only mark the matrix dirty, and updateMatrix rebuilds it
 * and its inverse on demand, so any local mapping must follow an updateMatrix call. Scale and
 * translation clamping need setMinScale, setMaxScale and setLimitRect to be called first.
 */
package net.telrevan.aimee.acreategifs;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class TextBubbleCore {
    private static final float MIN_CONTROL_DISTANCE = 0.5f;

    protected float scale;
    /**
     * Scratch buffer for mapPoint; after a call it holds the local x and y of the last mapped
     * screen point.
     */
    protected float[] mappedPoint = new float[2];
    // 0 = none, 1 = rotate/scale, 2 = control point, 3 = translate, 5 = scale handle, 6 = flip handle
    protected int dragMode = 0;
    protected RectF contentRect = new RectF();
    private RectF limitRect = new RectF();

    private float bRadius;
    private float handleRadius;
    private float dRadius;
    private float zRadius;

    /**
     * What these hold depends on the mode: the local end point for curve edits, the screen point
     * at touch-down for translation, and the touch vector relative to the pivot for rotation.
     */
    private float touchX;
    private float touchY;
    private float baseScale;
    private float minScale;
    private float maxScale;
    private float sinValue;
    private float cosValue;
    private float translateX;
    private float translateY;

    /**
     * Built lazily from cos/sin, scale and translation; inverseMatrix is kept in step with it for
     * screen-to-local mapping.
     */
    private Matrix matrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    private boolean matrixDirty = true;

    /**
     * Start, middle and end of the curve in local coordinates; only the end point is a drag
     * target.
     */
    private PointF[] controlPoints = new PointF[]{new PointF(), new PointF(), new PointF()};
    private PointF[] boxPoints = new PointF[]{new PointF(), new PointF(), new PointF(), new PointF()};

    private float curvature;
    private float paramT;
    private float paramU;
    private float paramV;

    private Path path = new Path();
    private PointF rotatePoint = new PointF();
    private PointF scaleHandle = new PointF();
    private PointF flipHandle = new PointF();

    private boolean locked = false;
    private boolean curveDirty = true;
    private boolean needsUpdate = true;
    /**
     * Snapshots taken at touch-down, so each drag step applies the whole offset to fixed start
     * values instead of adding up small changes.
     */
    private float startTranslateX;
    private float startTranslateY;
    private float startScale;
    private float startCos;
    private float startSin;

    /**
     * Converts degrees to radians; for example 90 gives cos near 0 and sin 1, and the matrix is
     * rebuilt on its next use.
     */
    public void setRotation(float angle) {
        double radians = Math.PI * angle / 180;
        float cosValue = (float) Math.cos(radians);
        float sinValue = (float) Math.sin(radians);
        setSinCos(cosValue, sinValue);
    }

    public void setSinCos(float cos, float sin) {
        this.cosValue = cos;
        this.sinValue = sin;
        matrixDirty = true;
        needsUpdate = true;
    }

    public void setScale(float scale) {
        this.scale = scale;
        matrixDirty = true;
        needsUpdate = true;
    }

    public void setHandleRadius(float radius) {
        handleRadius = radius;
    }

    /**
     * points[0] becomes the start and points[1] the end, and the middle goes on the straight
     * segment at fraction 1/(1+curvature) from the start: start (0,0), end (10,0) and curvature 1
     * give middle (5,0), and curvature 0 puts it on the end. The three params are only stored.
     */
    public void setControlPoints(PointF[] points, float curvature, float paramT, float paramU, float paramV) {
        controlPoints[0].x = points[0].x;
        controlPoints[0].y = points[0].y;
        controlPoints[2].x = points[1].x;
        controlPoints[2].y = points[1].y;
        controlPoints[1].x = (points[1].x - points[0].x) / (1 + curvature) + points[0].x;
        controlPoints[1].y = (points[1].y - points[0].y) / (1 + curvature) + points[0].y;
        this.curvature = curvature;
        this.paramT = paramT;
        this.paramU = paramU;
        this.paramV = paramV;
        curveDirty = true;
        needsUpdate = true;
    }

    /**
     * The radius is in screen units; hitTest divides it by scale to compare it in local units, and
     * the handle setters below work the same way.
     */
    public void setRotatePoint(PointF point, float radius) {
        rotatePoint.x = point.x;
        rotatePoint.y = point.y;
        zRadius = radius;
    }

    /**
     * Recovers translation, scale and angle from a matrix of the form updateMatrix builds. Scale
     * is the length of its first column, and the angle is atan2 of the skew and scale entries,
     * turned into degrees, rounded and negated. A 30-degree rotation at scale 2 has MSCALE_X 1.732
     * and MSKEW_X -1, so atan2 gives -30 and the angle set is 30. The dirty flags are raised by
     * setRotation.
     */
    protected void setMatrixValues(float[] values) {
        translateX = values[Matrix.MTRANS_X];
        translateY = values[Matrix.MTRANS_Y];
        scale = (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
        setRotation(-Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * 57.29577951308232));
    }

    /**
     * Rotation comes first, then scale, then translation, so the local origin lands on
     * (translateX, translateY) in screen pixels and rotation turns about that point. With scale 0
     * the matrix cannot be inverted and the old inverse is kept.
     */
    protected void updateMatrix() {
        if (matrixDirty) {
            matrixDirty = false;
            matrix.setSinCos(sinValue, cosValue);
            matrix.postScale(scale, scale);
            matrix.postTranslate(translateX, translateY);
            matrix.invert(inverseMatrix);
        }
    }

    /**
     * moveTranslate later adds the finger's screen offset from this point to the recorded start
     * translation.
     */
    protected void startTranslate(float x, float y) {
        touchX = x;
        touchY = y;
        startTranslateX = translateX;
        startTranslateY = translateY;
    }

    /**
     * Multiplies, then clamps: with min 0.5 and max 3, scale 2 times 2 gives 4, which is clamped
     * to 3. Until setMaxScale runs the upper bound is 0, so any positive result becomes 0.
     */
    public void scaleBy(float factor) {
        this.scale *= factor;
        if (this.scale < minScale) {
            this.scale = minScale;
        } else if (this.scale > maxScale) {
            this.scale = maxScale;
        }
        matrixDirty = true;
        needsUpdate = true;
    }

    /**
     * Takes a point in local coordinates; the current end point becomes the reference from which
     * updateCurve measures the move.
     */
    public void moveControlPoint(float x, float y) {
        touchX = controlPoints[2].x;
        touchY = controlPoints[2].y;
        updateCurve(x, y);
    }

    public PointF getScaleHandle() {
        return scaleHandle;
    }

    public PointF getFlipHandle() {
        return flipHandle;
    }

    public void getContentRect(RectF rect) {
        rect.set(contentRect);
    }

    public void getMatrix(Matrix outMatrix) {
        updateMatrix();
        outMatrix.set(matrix);
    }

    public PointF getRotatePoint() {
        return rotatePoint;
    }

    /**
     * With curvature 0 the end moves freely and the middle stays put, and a target on the start
     * collapses middle and end onto it. Otherwise the angle at the middle between the start and
     * the target decides: under 90 degrees the middle is solved in one step, else the end walks
     * towards the target and the middle is solved again after each step. A target on the middle
     * gives 0/0, which is not above 0, so it takes the stepping path.
     */
    private void updateCurve(float x, float y) {
        if (curvature == 0) {
            controlPoints[2].x = x;
            controlPoints[2].y = y;
            touchX = x;
            touchY = y;
            curveDirty = true;
            return;
        }

        if (controlPoints[0].x == x && controlPoints[0].y == y) {
            controlPoints[2].x = controlPoints[1].x = x;
            controlPoints[2].y = controlPoints[1].y = y;
            touchX = x;
            touchY = y;
            curveDirty = true;
            return;
        }

        float dx1 = controlPoints[0].x - controlPoints[1].x;
        float dy1 = controlPoints[0].y - controlPoints[1].y;
        float dx2 = x - controlPoints[1].x;
        float dy2 = y - controlPoints[1].y;
        float dot = dx1 * dx2 + dy1 * dy2;
        float len1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        float len2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);

        if (dot / (len1 * len2) > 0) {
            adjustControlPoint(x, y);
        } else {
            // Move the end point in small steps, re-solving the middle point each time
            float dx = x - touchX;
            float dy = y - touchY;
            // One step per two units along the larger axis: a move of (10, -4) gives 5 steps of
            // (2, -0.8), and no move gives no steps.
            int steps = (int) Math.ceil(MIN_CONTROL_DISTANCE * Math.max(Math.abs(dx), Math.abs(dy)));
            float startX = controlPoints[2].x;
            float startY = controlPoints[2].y;
            for (int i = 1; i <= steps; i++) {
                controlPoints[2].x = startX + i * dx / steps;
                controlPoints[2].y = startY + i * dy / steps;
                adjustMidpoint();
            }
        }

        touchX = x;
        touchY = y;
        needsUpdate = true;
        curveDirty = true;
    }

    /**
     * Places the middle so the start, middle and end form a right angle at the middle, with the
     * middle-to-end length equal to |curvature| times the start-to-middle length. It does this by
     * shrinking the start-to-target vector by 1/sqrt(c^2+1) and turning it by atan(curvature)
     * towards the side the old middle was on. With curvature 1, start (0,0) and target (10,0), the
     * middle becomes (5,5) or (5,-5).
     */
    private void adjustControlPoint(float x, float y) {
        float ux = controlPoints[1].x - controlPoints[0].x;
        float uy = controlPoints[1].y - controlPoints[0].y;
        float vx = x - controlPoints[0].x;
        float vy = y - controlPoints[0].y;

        float denom = (float) Math.sqrt(curvature * curvature + 1);
        float cosY = 1.0f / denom;
        float sinY = curvature / denom;
        float crossProduct = uy * vx - ux * vy;
        if (crossProduct < 0) {
            sinY = -sinY;
        }

        float rx = vx / denom;
        float ry = vy / denom;
        controlPoints[1].x = controlPoints[0].x + rx * cosY - ry * sinY;
        controlPoints[1].y = controlPoints[0].y + rx * sinY + ry * cosY;
        controlPoints[2].x = x;
        controlPoints[2].y = y;
    }

    // Moves the middle point along the segment towards the end point by solving a quadratic in t
    private void adjustMidpoint() {
        // Moving the middle by t times middle-to-end keeps it on that segment. The quadratic is
        // |v|^2(1-t)^2 = c^2|u + t v|^2, so afterwards middle-to-end is |curvature| times
        // start-to-middle, as in adjustControlPoint. For example, curvature 1, start (0,0), middle
        // (4,0) and end (4,6) give the linear case t = 20/72 and middle (4, 1.67), with both
        // lengths about 4.33.
        float ux = controlPoints[1].x - controlPoints[0].x;
        float uy = controlPoints[1].y - controlPoints[0].y;
        float vx = controlPoints[2].x - controlPoints[1].x;
        float vy = controlPoints[2].y - controlPoints[1].y;

        float k = curvature * curvature;
        float normV = vx * vx + vy * vy;
        float normU = ux * ux + uy * uy;

        float a = normV * k - normV;
        float b = 2 * (vx * ux + vy * uy) * k + 2 * normV;
        float c = normU * k - normV;

        float t = 0;
        // a is 0 when curvature is 1 or -1, or when middle and end coincide, and the equation is
        // then linear; otherwise the root taken is the one with +sqrt.
        if (a != 0) {
            t = (float) ((-b + Math.sqrt(b * b - 4 * a * c)) / (2 * a));
        } else {
            t = -c / b;
        }

        controlPoints[1].x += vx * t;
        controlPoints[1].y += vy * t;
    }

    /**
     * Needs an up-to-date inverse, so callers run updateMatrix first.
     */
    protected void mapPoint(float x, float y) {
        mappedPoint[0] = x;
        mappedPoint[1] = y;
        inverseMatrix.mapPoints(mappedPoint);
    }

    /**
     * Checks targets in priority order: end point, flip handle, scale handle, rotate point, then
     * the content rect. Screen radii are divided by scale, so a 24-pixel handle at scale 2 has a
     * local radius of 12.
     */
    public boolean hitTest(float x, float y) {
        updateMatrix();
        mapPoint(x, y);
        float mappedX = mappedPoint[0];
        float mappedY = mappedPoint[1];

        if (isWithinRadius(controlPoints[2].x, controlPoints[2].y, handleRadius / scale, mappedX, mappedY)) {
            dragMode = 2;
            setLastTouch(mappedX, mappedY);
            return true;
        } else if (isWithinRadius(flipHandle.x, flipHandle.y, dRadius / scale, mappedX, mappedY)) {
            dragMode = 6;
            return true;
        } else if (isWithinRadius(scaleHandle.x, scaleHandle.y, bRadius / scale, mappedX, mappedY)) {
            dragMode = 5;
            return true;
        } else if (isWithinRadius(rotatePoint.x, rotatePoint.y, zRadius / scale, mappedX, mappedY)) {
            dragMode = 1;
            startRotate(x, y);
            return true;
        } else if (contentRect.contains(mappedX, mappedY)) {
            dragMode = 3;
            startTranslate(x, y);
            return true;
        } else {
            dragMode = 0;
            return false;
        }
    }

    private void setLastTouch(float x, float y) {
        touchX = x;
        touchY = y;
    }

    private void startRotate(float x, float y) {
        touchX = x - translateX;
        touchY = y - translateY;
        startScale = scale;
        startCos = cosValue;
        startSin = sinValue;
    }

    public void endDrag() {
        dragMode = 0;
    }

    /**
     * hitTest can also set modes 5 and 6, for the scale and flip handles, but they have no case
     * here, so those drags change nothing in this class, and mode 0 is ignored too.
     */
    public void dragTo(float x, float y) {
        switch (dragMode) {
            case 1:
                scaleAndRotate(x, y);
                break;
            case 2:
                handleDrag(x, y);
                break;
            case 3:
                moveTranslate(x, y);
                break;
        }
    }

    /**
     * Scale follows the ratio of the finger's distance from the pivot now to its distance at
     * touch-down: 40 pixels then and 60 now at start scale 1 give 1.5 before clamping. The angle
     * turned comes from the normalised dot and cross products of the two vectors and is added to
     * the start angle with the angle-sum formulas.
     */
    private void scaleAndRotate(float x, float y) {
        float dx = x - translateX;
        float dy = y - translateY;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        float touchDist = (float) Math.sqrt(touchX * touchX + touchY * touchY);
        scale = startScale * dist / touchDist;

        if (scale < minScale) {
            scale = minScale;
        } else if (scale > maxScale) {
            scale = maxScale;
        }

        float cosTheta = (dx * touchX + dy * touchY) / (touchDist * dist);
        float sinTheta = -(dx * touchY - dy * touchX) / (touchDist * dist);

        cosValue = startCos * cosTheta - startSin * sinTheta;
        sinValue = startCos * sinTheta + startSin * cosTheta;

        matrixDirty = true;
        needsUpdate = true;
    }

    private void handleDrag(float x, float y) {
        updateMatrix();
        mapPoint(x, y);
        moveControlPoint(mappedPoint[0], mappedPoint[1]);
    }

    /**
     * Clamps the translation into limitRect. RectF.contains is false for an empty rect, so before
     * setLimitRect all bounds are 0 and the translation is pinned to (0,0).
     */
    private void moveTranslate(float x, float y) {
        translateX = startTranslateX + (x - touchX);
        translateY = startTranslateY + (y - touchY);

        if (!limitRect.contains(translateX, translateY)) {
            if (translateX <= limitRect.left) {
                translateX = limitRect.left;
            } else if (translateX >= limitRect.right) {
                translateX = limitRect.right;
            }

            if (translateY <= limitRect.top) {
                translateY = limitRect.top;
            } else if (translateY >= limitRect.bottom) {
                translateY = limitRect.bottom;
            }
        }

        matrixDirty = true;
        needsUpdate = true;
    }

    /**
     * Compares squared distances, so no square root is needed, and a point exactly on the circle
     * counts as inside.
     */
    protected static boolean isWithinRadius(float x1, float y1, float radius, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return radius * radius >= dx * dx + dy * dy;
    }

    public void setInitialScale(float value) {
        baseScale = value;
        setScale(value);
    }

    public void setLimitRect(RectF rect) {
        limitRect.set(rect);
    }

    public void setTranslate(float x, float y) {
        translateX = x;
        translateY = y;
        matrixDirty = true;
        needsUpdate = true;
    }

    public void setScaleHandle(PointF point, float radius) {
        scaleHandle.x = point.x;
        scaleHandle.y = point.y;
        bRadius = radius;
    }

    public void setFlipHandle(PointF point, float radius) {
        flipHandle.x = point.x;
        flipHandle.y = point.y;
        dRadius = radius;
    }

    public void setMaxScale(float value) {
        maxScale = value;
    }

    public void setMinScale(float value) {
        minScale = value;
    }

    public void setContentRect(RectF rect) {
        contentRect.set(rect);
    }
}
