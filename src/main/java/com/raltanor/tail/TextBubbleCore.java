/*
 * Keeps a speech-bubble tail in local coordinates together with a rotate, scale and translate
 * transform to screen, and turns touch drags into changes of one or the other. onTouchDown
 * hit-tests a screen point in local space and picks a drag mode, moveDrag applies each move for
 * that mode, and endDrag clears it. The tail is three anchors (base, middle, end); rebuildPath
 * turns them into a tapering outline and getPointAt samples its centre cubic. The matrix and the
 * path are rebuilt lazily from dirty flags, so each change to their inputs has to set the matching
 * flag.
 */
package com.raltanor.tail;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class TextBubbleCore {
    private RectF bounds = new RectF();

    /**
     * The local origin maps to (translateX, translateY); rotation is kept as a cosine/sine pair
     * rather than an angle.
     */
    private float translateX, translateY;
    private float scale;
    private float cosRotation, sinRotation;
    /**
     * Only dragTailTip clamps scale to this range; setScale stores its value as given.
     */
    private float minScale, maxScale = Float.MAX_VALUE;
    /**
     * touchX/touchY mean a different thing per drag mode: the screen touch for body moves, the
     * touch offset from the translation for scale/rotate, and the last local end position for
     * tail-end drags.
     */
    private float touchX, touchY;
    private float dragStartX, dragStartY;

    /**
     * matrix maps local to screen and inverseMatrix maps touches back; updateMatrix recomputes
     * both together when matrixDirty is set.
     */
    private Matrix matrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    private boolean matrixDirty = true;
    private float[] tmpPoint = new float[2];

    // start, middle (control) and end anchors of the tail
    private PointF[] anchors = new PointF[]{new PointF(), new PointF(), new PointF()};
    private float tailWidth, handleRadius;
    /**
     * Rotation and scale at the start of a scale/rotate drag; each move is applied relative to
     * these, not to the previous move.
     */
    private float startCosRotation, startSinRotation;
    private float startScale;
    /**
     * Ratio |end - middle| / |middle - base| that setShape, setTailEnd and adjustMiddleAnchor
     * place the middle anchor to satisfy; zero gives a straight triangular tail.
     */
    private float tension;

    /**
     * Centre cubic: base, base pulled toward the middle by bendStart, end pulled toward the middle
     * by bendEnd, and end.
     */
    private PointF[] curvePoints = new PointF[]{new PointF(), new PointF(), new PointF(), new PointF()};
    private boolean pathDirty = true;
    private Path path = new Path();
    private float bendStart, bendEnd;

    /**
     * limitRect, tailTip and tipRadius are only read in onTouchDown, so their setters mark nothing
     * dirty.
     */
    private RectF limitRect = new RectF();
    private PointF tailTip = new PointF();
    private float tipRadius;

    // 0 = none, 1 = scale/rotate, 2 = tail end, 3 = move body
    private int dragMode = 0;
    private boolean unusedFlag = false;
    private boolean changed = true;

    /**
     * getPath and getPointAt both go through here, so each sees outline and curve points built
     * from the current anchors.
     */
    private void rebuildPath() {
        if (!pathDirty)
            return;
        pathDirty = false;

        path.reset();
        // Base and end coincide: the path stays empty and the centre curve collapses to that
        // point.
        if (anchors[0].equals(anchors[2])) {
            curvePoints[0].x =
                    curvePoints[1].x =
                            curvePoints[2].x =
                                    curvePoints[3].x =
                                            anchors[0].x;
            curvePoints[0].y =
                    curvePoints[1].y =
                            curvePoints[2].y =
                                    curvePoints[3].y =
                                            anchors[0].y;
            return;
        }

        // Zero tension draws a triangle, its base edge tailWidth long and perpendicular to
        // base-to-end, apex at the end; base (0,0), end (0,100), width 50 gives corners (-25,0)
        // and (25,0).
        if (tension == 0) {
            curvePoints[0].x = curvePoints[1].x = anchors[0].x;
            curvePoints[0].y = curvePoints[1].y = anchors[0].y;
            float udx = anchors[0].x - anchors[2].x;
            float udy = anchors[0].y - anchors[2].y;
            float ulen = (float) Math.sqrt(udx * udx + udy * udy);
            if (ulen == 0) {
                return;
            }
            float off = tailWidth * 0.5f;
            float offx = off * (udy / ulen);
            float offy = off * -(udx / ulen);
            path.moveTo(anchors[0].x + offx, anchors[0].y + offy);
            path.lineTo(anchors[2].x, anchors[2].y);
            path.lineTo(anchors[0].x - offx, anchors[0].y - offy);
            return;
        }

        curvePoints[0].x = anchors[0].x;
        curvePoints[0].y = anchors[0].y;

        lerpPoint(anchors[0], anchors[1], bendStart, curvePoints[1]);
        lerpPoint(anchors[2], anchors[1], bendEnd, curvePoints[2]);

        curvePoints[3].x = anchors[2].x;
        curvePoints[3].y = anchors[2].y;


        float x0 = curvePoints[3].x, y0 = curvePoints[3].y;

        float udx = anchors[0].x - anchors[1].x;
        float udy = anchors[0].y - anchors[1].y;
        float vdx = anchors[2].x - anchors[1].x;
        float vdy = anchors[2].y - anchors[1].y;
        float ulen = (float) Math.sqrt(udx * udx + udy * udy);
        float vlen = (float) Math.sqrt(vdx * vdx + vdy * vdy);
        float unx = udx / ulen, uny = udy / ulen;
        float vnx = vdx / vlen, vny = vdy / vlen;

        // Base corners sit half the width on either side of the base, perpendicular to the
        // middle-to-base direction.
        float off = tailWidth * 0.5f;
        float offx = off * uny;
        float offy = off * -unx;

        float p1x1 = anchors[0].x + offx;
        float p1y1 = anchors[0].y + offy;
        float p2x1 = anchors[0].x - offx;
        float p2y1 = anchors[0].y - offy;

        // At the middle anchor the half-width shrinks to off * tension / (tension + 1): with
        // tailWidth 50 and tension 1 that is 12.5 against 25 at the base.
        float off2len = off / (tension + 1) * tension;
        // half-angle cosine and sine of the bend at the middle anchor
        float dot = unx * vnx - uny * vny;
        // Half-angle identities turn dot into the direction of the middle-anchor offset; the sign
        // tests below settle its quadrant.
        float c = (float) Math.sqrt((dot + 1) * 0.5);
        float s = (float) Math.sqrt((1 - dot) * 0.5);

        if (vnx * uny + vny * unx < 0)
            s = -s;

        // Flipping makes the middle offset point to the same side as the base offset (uny, -unx),
        // so p1 and p2 each stay on one side of the tail.
        if (c * -uny + s * unx > 0) {
            c = -c;
            s = -s;
        }

        float off2x = off2len * c;
        float off2y = off2len * s;

        float p1x2 = anchors[1].x + off2x;
        float p1y2 = anchors[1].y + off2y;
        float p2x2 = anchors[1].x - off2x;
        float p2y2 = anchors[1].y - off2y;


        // Outline runs from one base corner along one side to the end, then back along the other
        // side; both cubics reuse the centre curve's bend fractions so the edges follow it.
        path.moveTo(p2x1, p2y1);
        path.cubicTo(lerp(p2x1, p2x2, bendStart), lerp(p2y1, p2y2, bendStart),
                lerp(x0, p2x2, bendEnd), lerp(y0, p2y2, bendEnd),
                x0, y0
        );

        path.cubicTo(lerp(x0, p1x2, bendEnd), lerp(y0, p1y2, bendEnd),
                lerp(p1x1, p1x2, bendStart), lerp(p1y1, p1y2, bendStart),
                p1x1, p1y1
        );
    }


    /**
     * p2 = 0 gives p0, 1 gives p1, 0.5 the midpoint.
     */
    private static float lerp(float p0, float p1, float p2) {
        return p0 + (p1 - p0) * p2;
    }

    private static void lerpPoint(PointF p0, PointF p1, float p2, PointF dst) {
        dst.x = p0.x + (p1.x - p0.x) * p2;
        dst.y = p0.y + (p1.y - p0.y) * p2;
    }

    private void beginTipDrag(float x, float y) {
        touchX = x;
        touchY = y;
    }

    /**
     * Records the screen touch and the translation so moveBody can add the total offset since
     * touch-down.
     */
    private void beginMoveDrag(float x, float y) {
        touchX = x;
        touchY = y;
        dragStartX = translateX;
        dragStartY = translateY;
    }

    /**
     * Stored relative to the translation because the local origin maps there, making it the pivot
     * of rotation and scale.
     */
    private void beginScaleDrag(float x, float y) {
        touchX = x - translateX;
        touchY = y - translateY;
        startScale = scale;
        startCosRotation = cosRotation;
        startSinRotation = sinRotation;
    }

    /**
     * Anchors are local, so the screen touch is mapped through the inverse matrix first.
     */
    private void dragTipFromTouch(float x, float y) {
        updateMatrix();
        mapTouchToLocal(x, y);
        dragTipTo(tmpPoint[0], tmpPoint[1]);
    }

    private static boolean isInCircle(float cx, float cy, float r, float x, float y) {
        float dx = x - cx;
        float dy = y - cy;
        return r * r >= dx * dx + dy * dy;
    }

    private void mapTouchToLocal(float x, float y) {
        tmpPoint[0] = x;
        tmpPoint[1] = y;
        inverseMatrix.mapPoints(tmpPoint);
    }

    /**
     * Rotation, then uniform scale, then translation: local p maps to scale * R(p) + (translateX,
     * translateY).
     */
    private void updateMatrix() {
        if (!matrixDirty)
            return;
        matrixDirty = false;
        matrix.setSinCos(sinRotation, cosRotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        matrix.invert(inverseMatrix);
    }

    /**
     * Adds the offset since touch-down to the starting translation, then clamps each axis to
     * bounds; the path is local, so only the matrix goes dirty.
     */
    private void moveBody(float x, float y) {
        translateX = dragStartX + (x - touchX);
        translateY = dragStartY + (y - touchY);
        if (!bounds.contains(translateX, translateY)) {
            if (translateX <= bounds.left) {
                translateX = bounds.left;
            } else if (translateX >= bounds.right) {
                translateX = bounds.right;
            }

            if (translateY <= bounds.top) {
                translateY = bounds.top;
            } else if (translateY >= bounds.bottom) {
                translateY = bounds.bottom;
            }
        }
        matrixDirty = true;
        changed = true;
    }

    private void dragTailTip(float x, float y) {
        float dx = x - translateX;
        float dy = y - translateY;

        float distToCenter = (float) Math.sqrt(touchX * touchX + touchY * touchY);
        float distToStart = (float) Math.sqrt(dx * dx + dy * dy);

        // Scale follows the distance ratio from the pivot: a touch that started 100 px away at
        // startScale 1 and is now 150 px away gives 1.5, before clamping.
        scale = startScale * distToStart / distToCenter;
        if (scale < minScale)
            scale = minScale;
        else if (scale > maxScale)
            scale = maxScale;

        // Cosine and sine of the angle from the start vector to the current one; the next two
        // lines add that angle to the start rotation by the angle-sum formulas.
        float cosVal = (dx * touchX + dy * touchY) / (distToCenter * distToStart);
        float sinVal = -(dx * touchY - dy * touchX) / (distToCenter * distToStart);

        cosRotation = startCosRotation * cosVal - startSinRotation * sinVal;
        sinRotation = startCosRotation * sinVal + startSinRotation * cosVal;

        matrixDirty = true;
        changed = true;
    }

    /**
     * Places the middle anchor so base-to-middle and middle-to-end meet at a right angle with
     * |middle-to-end| = tension * |base-to-middle|, by shrinking base-to-end by sqrt(tension² + 1)
     * and turning it by atan(tension). Tension 1, base (0,0), middle (0,50), end (0,100) puts the
     * middle at (-50,50).
     */
    private void setTailEnd(float x, float y) {
        float tUDX = anchors[1].x - anchors[0].x;
        float tUDY = anchors[1].y - anchors[0].y;

        float px = x - anchors[0].x;
        float py = y - anchors[0].y;

        float normal = (float) Math.sqrt(tension * tension + 1);
        float nCos = 1f / normal;
        float nSin = tension / normal;
        // The cross-product sign keeps the middle anchor on the side of the base-to-end line it
        // was already on.
        if (tUDY * px < tUDX * py) {
            nSin = -nSin;
        }

        px /= normal;
        py /= normal;
        anchors[1].x = anchors[0].x + px * nCos - py * nSin;
        anchors[1].y = anchors[0].y + px * nSin + py * nCos;
        anchors[2].x = x;
        anchors[2].y = y;
    }

    // moves the middle anchor along the end segment so the tension ratio holds (root of a quadratic)
    private void adjustMiddleAnchor() {

        // Sliding the middle by t * u2 makes the segments u1 + t * u2 and (1 - t) * u2; requiring
        // tension² * |u1 + t * u2|² = |(1 - t) * u2|² gives a*t² + b*t + c = 0 with the
        // coefficients below.
        float u1DX = anchors[1].x - anchors[0].x;
        float u1DY = anchors[1].y - anchors[0].y;
        float u2DX = anchors[2].x - anchors[1].x;
        float u2DY = anchors[2].y - anchors[1].y;

        float tensionSq = tension * tension;

        float u2LenSq = u2DX * u2DX + u2DY * u2DY;
        float a = tensionSq * u2LenSq - u2LenSq;
        float b = ((u1DX * u2DX + u1DY * u2DY) * tensionSq + u2LenSq) * 2;

        float c = tensionSq * (u1DX * u1DX + u1DY * u1DY) - u2LenSq;

        float t;
        // At tension 1 the quadratic term vanishes and the equation is linear.
        if (a != 0) {
            t = (float) ((-b + Math.sqrt(b * b - 4 * a * c)) / (a + a));
        } else {
            t = -c / b;
        }

        anchors[1].x += u2DX * t;
        anchors[1].y += u2DY * t;
    }


    /**
     * Public entry in local coordinates; seeding touchX/touchY with the current end makes
     * moveTip's stepping start from where the end is now.
     */
    public void dragTipTo(float x, float y) {
        touchX = anchors[2].x;
        touchY = anchors[2].y;
        moveTip(x, y);
    }

    private void moveTip(float x, float y) {
        // Without tension only the end moves; the middle anchor is left where it is.
        if (tension == 0) {
            anchors[2].x = x;
            anchors[2].y = y;
            touchX = x;
            touchY = y;
            pathDirty = true;
            return;
        }

        // A target on the base collapses middle and end onto it, which rebuildPath then leaves as
        // an empty path.
        if (anchors[0].x == x && anchors[0].y == y) {
            anchors[2].x =
                    anchors[1].x = x;
            anchors[2].y =
                    anchors[1].y = y;
            touchX = x;
            touchY = y;
            pathDirty = true;
            return;
        }

        float udx = anchors[0].x - anchors[1].x;
        float udy = anchors[0].y - anchors[1].y;
        float vdx = x - anchors[1].x;
        float vdy = y - anchors[1].y;
        float ulen = (float) Math.sqrt(udx * udx + udy * udy);
        float vlen = (float) Math.sqrt(vdx * vdx + vdy * vdy);
        // Cosine of the angle at the middle anchor between the base and the target.
        float dot = (udx * vdx + udy * vdy) / (ulen * vlen);

        // For an acute angle the right-angle construction applies directly; otherwise the end is
        // walked toward the target.
        if (dot > 0) {
            setTailEnd(x, y);
        } else {
            // walk the end point in small steps, re-fitting the middle anchor each time
            float dx = x - touchX;
            float dy = y - touchY;
            // Steps of at most 2 units along the larger axis: dx 7, dy -3 gives ceil(3.5) = 4
            // steps; no movement gives zero steps and leaves the anchors unchanged.
            int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) * 0.5f);
            float sx = anchors[2].x;
            float sy = anchors[2].y;
            for (int i = 1; i <= steps; i++) {
                anchors[2].x = sx + dx * i / steps;
                anchors[2].y = sy + dy * i / steps;
                adjustMiddleAnchor();
            }
        }

        touchX = x;
        touchY = y;
        changed = true;
        pathDirty = true;
    }

    public Path getPath() {
        rebuildPath();
        return path;
    }

    /**
     * De Casteljau evaluation of the centre cubic: k 0 gives the base, 1 the end, 0.5 the point at
     * half the parameter rather than half the length.
     */
    public void getPointAt(float k, PointF dst) {
        rebuildPath();
        float ax = lerp(curvePoints[0].x, curvePoints[1].x, k), ay = lerp(curvePoints[0].y, curvePoints[1].y, k);
        float bx = lerp(curvePoints[1].x, curvePoints[2].x, k), by = lerp(curvePoints[1].y, curvePoints[2].y, k);
        float cx = lerp(curvePoints[2].x, curvePoints[3].x, k), cy = lerp(curvePoints[2].y, curvePoints[3].y, k);
        float dx = lerp(ax, bx, k), dy = lerp(ay, by, k);
        float ex = lerp(bx, cx, k), ey = lerp(by, cy, k);
        dst.x = lerp(dx, ex, k);
        dst.y = lerp(dy, ey, k);
    }

    /**
     * Copies into the caller's matrix, so concatenating it never touches the cached one.
     */
    public void fillMatrix(Matrix mtx) {
        updateMatrix();
        mtx.set(matrix);
    }

    /**
     * Tests in fixed order: tail-end handle, tail tip, then limitRect. Radii are divided by scale
     * so they keep their screen size: handleRadius 50 at scale 0.5 covers 100 local units.
     */
    public boolean onTouchDown(float x, float y) {
        updateMatrix();
        mapTouchToLocal(x, y);

        float tx = tmpPoint[0], ty = tmpPoint[1];

        if (isInCircle(anchors[2].x, anchors[2].y, handleRadius / scale, tx, ty)) {
            dragMode = 2;
            beginTipDrag(tx, ty);
            return true;
        } else if (isInCircle(tailTip.x, tailTip.y, tipRadius / scale, tx, ty)) {
            dragMode = 1;
            // Scale/rotate and body drags get raw screen coordinates because they change the
            // transform itself.
            beginScaleDrag(x, y);
            return true;
        } else if (limitRect.contains(tx, ty)) {
            dragMode = 3;
            beginMoveDrag(x, y);
            return true;
        }
        dragMode = 0;
        return false;
    }

    public void endDrag() {
        dragMode = 0;
    }

    /**
     * Mode 0 matches no case, so moves after a missed touch-down or after endDrag do nothing.
     */
    public void moveDrag(float x, float y) {
        switch (dragMode) {
            case 1:
                dragTailTip(x, y);
                break;
            case 2:
                dragTipFromTouch(x, y);
                break;
            case 3:
                moveBody(x, y);
                break;
        }
    }

    public void setTranslation(float x, float y) {
        translateX = x;
        translateY = y;
        matrixDirty = true;
        changed = true;
    }

    public void setMinScale(float s) {
        minScale = s;
    }

    public void setLimitRect(RectF r) {
        limitRect.set(r);
    }

    public void setRotation(float cos, float sin) {
        cosRotation = cos;
        sinRotation = sin;
        matrixDirty = true;
        changed = true;
    }

    public void setScale(float s) {
        scale = s;
        matrixDirty = true;
        changed = true;
    }

    public void setHandleRadius(float r) {
        handleRadius = r;
    }

    /**
     * points[0] becomes the base and points[1] the end; the middle goes on the straight line
     * between them at 1/(1 + tension) of the way, e.g. (0,50) for (0,0) to (0,100) at tension 1.
     */
    public void setShape(PointF[] points,
                         float tension, float tailWidth,
                         float bendStart, float bendEnd) {
        anchors[0].x = points[0].x;
        anchors[0].y = points[0].y;
        anchors[2].x = points[1].x;
        anchors[2].y = points[1].y;

        anchors[1].x = (points[1].x - points[0].x) / (1 + tension) + points[0].x;
        anchors[1].y = (points[1].y - points[0].y) / (1 + tension) + points[0].y;

        this.tension = tension;
        this.tailWidth = tailWidth;
        this.bendStart = bendStart;
        this.bendEnd = bendEnd;

        pathDirty = true;
        changed = true;
    }

    public void setTailTip(PointF p, float r) {
        tailTip.x = p.x;
        tailTip.y = p.y;
        tipRadius = r;
    }
}
