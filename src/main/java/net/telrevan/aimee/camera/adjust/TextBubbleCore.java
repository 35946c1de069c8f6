/*
 * Holds a bubble's position, scale and rotation, plus three control points that shape a curved
 * handle, and updates them from drag input according to mode. beginDrag records the anchor and the
 * starting position and angle, then dispatchMove routes each move to one of three edits: a
 * position drag, a scale-and-rotate measured against the position, or a handle drag. Position and
 * angle edits set dirty. updateTransform then lazily rebuilds the rotate-scale-translate matrix
 * and its inverse, which mapPoint uses to bring view points into bubble space.
 */
package net.telrevan.aimee.camera.adjust;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class TextBubbleCore {

	protected float scale;
	/**
	 * scaleX and scaleY hold the cosine and sine saved in beginDrag, not scale factors.
	 */
	private float scaleX;
	private float scaleY;
	private float sinAngle;
	private float cosAngle;
	private float baseScale;

	private float posX;
	private float posY;

	private float minScale, maxScale;

	private RectF bounds = new RectF();
	private Matrix transform = new Matrix();
	private Matrix inverseTransform = new Matrix();
	/**
	 * Starts true so that the first updateTransform builds both matrices.
	 */
	private boolean dirty = true;

	protected float[] mappedPoint = new float[2];

	
	/**
	 * Index 2 follows the touch, index 1 is recomputed from it, and index 0 serves as the fixed
	 * reference.
	 */
	private PointF[] controlPoints = { new PointF(), new PointF(),
			new PointF() };

	private PointF[] outlinePoints = { new PointF(), new PointF(), new PointF(),
			new PointF() };

	private float curvature;

	private float dragStartX;
	private float dragStartY;
	private float anchorX, anchorY;

	private boolean curveDirty = true;

	private Path path = new Path();

	protected RectF region = new RectF();

	


	private PointF pointV = new PointF();
	private PointF pointW = new PointF();
	private PointF pointX = new PointF();

	protected int mode = MODE_NONE;
	protected static final int MODE_NONE = 0;
	protected static final int MODE_ROTATE = 1;
	protected static final int MODE_ADJUST = 2;
	protected static final int MODE_MOVE = 3;

	private boolean visible = false;
	private boolean changed = true;

	/**
	 * Maps the touch into bubble space with the current inverse transform before moving the
	 * handle.
	 */
	private void dragHandle(float x, float y) {
		updateTransform();

		mapPoint(x, y);
		handleMove(mappedPoint[0], mappedPoint[1]);
	}

	private void updateHandle(float x, float y) {
		// With zero curvature the handle follows the touch directly and point 1 is left alone.
		if (curvature == 0) {
			controlPoints[2].x = x;
			controlPoints[2].y = y;

			anchorX = x;
			anchorY = y;

			curveDirty = true;
			return;
		}

		if (controlPoints[0].x == x && controlPoints[0].y == y) {
			controlPoints[2].x = controlPoints[1].x = x;
			controlPoints[2].y = controlPoints[1].y = y;

			anchorX = x;
			anchorY = y;

			curveDirty = true;
			return;
		}

		float dx = controlPoints[0].x - controlPoints[1].x;
		float dy = controlPoints[0].y - controlPoints[1].y;

		float dx2 = x - controlPoints[1].x;
		float dy2 = y - controlPoints[1].y;

		// This is the cosine of the angle at point 1 between point 0 and the touch. It is positive
		// when that angle is under 90 degrees, which lets point 1 be solved directly.
		float sign = ((dx * dx2) + (dy * dy2))
				/ ((float) Math.sqrt(dx * dx + dy * dy) * (float) Math.sqrt(dx2
						* dx2 + dy2 * dy2));
		if (sign > 0) {
			updateControlPoint(x, y);
		} else {
			float ox = x - anchorX;
			float oy = y - anchorY;
			// Otherwise the handle walks to the touch in steps of at most 2 units on the larger
			// axis, re-solving point 1 each step: an offset of (7, -3) gives 4 steps of (1.75,
			// -0.75). A zero offset gives no steps.
			int step = (int) Math.ceil(Math.max(Math.abs(ox), Math.abs(oy)) / 2);
			float tempX = controlPoints[2].x;
			float tempY = controlPoints[2].y;
			for (int i = 1; i <= step; i++) {
				controlPoints[2].x = ox * i / step + tempX;
				controlPoints[2].y = oy * i / step + tempY;

				adjustControlPoint();
			}
		}

		anchorX = x;
		anchorY = y;

		changed = true;
		curveDirty = true;
	}

	private void dragPosition(float x, float y) {

		// Position follows the touch offset from the drag start, and each axis is clamped
		// separately once bounds are set.
		posX = dragStartX + (x - anchorX);
		posY = dragStartY + (y - anchorY);

		// With bounds (0,0,100,100), a position of (120,50) becomes (100,50), because each axis is
		// clamped separately.
		if (!bounds.isEmpty() && !bounds.contains(posX,posY)) {

			if (posX <= bounds.left)
				posX = bounds.left;
			else if (posX >= bounds.right)
				posX = bounds.right;
			if (posY <= bounds.top)
				posY = bounds.top;
			else if (posY >= bounds.bottom)
				posY = bounds.bottom;
		}

		dirty = true;
		changed = true;
	}

	/**
	 * Point 1 becomes point 0 plus the touch offset divided by sqrt(curvature²+1) and rotated by
	 * atan(curvature). The cross product of the point 1 offset and the touch offset picks the
	 * rotation's direction: curvature 1 and offset (2,0) give (1,1) or (1,-1).
	 */
	private void updateControlPoint(float x, float y) {
		float v1x = controlPoints[1].x - controlPoints[0].x;
		float v1y = controlPoints[1].y - controlPoints[0].y;

		float vPx = x - controlPoints[0].x;
		float vPy = y - controlPoints[0].y;

		float length = (float) Math.sqrt(curvature * curvature + 1);
		float s = 1 / length;
		float c = curvature / length;
		if (v1y * vPx < v1x * vPy) {
			c = -c;
		}

		float px = vPx / length;
		float py = vPy / length;

		controlPoints[1].x = controlPoints[0].x + px * s - py * c;
		controlPoints[1].y = controlPoints[0].y + px * c + py * s;

		controlPoints[2].x = x;
		controlPoints[2].y = y;
	}

	// Moves control point 1 along the handle direction by a root of a quadratic in t.
	private void adjustControlPoint() {
		float v1x = controlPoints[1].x - controlPoints[0].x;
		float v1y = controlPoints[1].y - controlPoints[0].y;

		float v2x = controlPoints[2].x - controlPoints[1].x;
		float v2y = controlPoints[2].y - controlPoints[1].y;

		float curvature2 = curvature * curvature;
		float v2Length2 = v2x * v2x + v2y * v2y;
		float a = curvature2 * v2Length2 - v2Length2;
		float b = 2 * (curvature2 * (v1x * v2x + v1y * v2y) + v2Length2);
		float c = curvature2 * (v1x * v1x + v1y * v1y) - v2Length2;

		float t;
		// When the curvature is ±1, a is zero, so the equation is linear and t = -c/b. Otherwise
		// the root with +sqrt is taken.
		if (a != 0)
			t = (float) ((-b + Math.sqrt(b * b - 4 * a * c)) / (2 * a));
		else
			t = -c / b;

		controlPoints[1].x += t * v2x;
		controlPoints[1].y += t * v2y;
	}

	private void scaleAndRotate(float x, float y) {

		float dx = x - posX;
		float dy = y - posY;

		float r0 = (float) Math.sqrt(anchorX * anchorX + anchorY * anchorY);
		float r1 = (float) Math.sqrt(dx * dx + dy * dy);

		// The distance ratio sets the scale, clamped to [minScale, maxScale] once that range is
		// set: base 1, r0 100, r1 150 gives 1.5.
		scale = baseScale * r1 / r0;

		if (minScale < maxScale && scale < minScale) {
			scale = minScale;
		} else if (minScale < maxScale && scale > maxScale) {
			scale = maxScale;
		}

		// t1 and t2 describe the angle swept from the anchor vector to the current offset. The
		// angle-sum formulas add that sweep to the start angle held in scaleX and scaleY.
		float inv = r0 * r1;
		float t1 = (dx * anchorX + dy * anchorY) / inv;
		float t2 = (dx * anchorY - dy * anchorX) / inv;

		cosAngle = scaleX * t1 - scaleY * (-t2);
		sinAngle = scaleX * (-t2) + scaleY * t1;

		dirty = true;

		changed = true;
	}

	/**
	 * Snapshots the anchor, position and angle, so that later moves are measured from the start of
	 * the drag.
	 */
	protected void beginDrag(float x, float y) {
		anchorX = x;
		anchorY = y;
		dragStartX = posX;
		dragStartY = posY;
		scaleX = cosAngle;
		scaleY = sinAngle;
	}

	/**
	 * Resets the anchor to the current handle point, so a stepped walk starts from where the
	 * handle is.
	 */
	public void handleMove(float x, float y) {
		anchorX = controlPoints[2].x;
		anchorY = controlPoints[2].y;
		updateHandle(x, y);
	}

	public void getPosition(PointF outPosition) {
		outPosition.x = posX;
		outPosition.y = posY;
	}

	/**
	 * The result is left in mappedPoint. updateTransform must run first for the inverse to match
	 * the current state.
	 */
	protected void mapPoint(float x, float y) {
		mappedPoint[0] = x;
		mappedPoint[1] = y;
		inverseTransform.mapPoints(mappedPoint);
	}

	public void endDrag() {
		mode = MODE_NONE;
	}

	public void dispatchMove(float x, float y) {
		// MODE_NONE matches no case, so the move is ignored.
		switch (mode) {
		case MODE_ROTATE:
			scaleAndRotate(x, y);
			break;
		case MODE_ADJUST:
			dragHandle(x, y);
			break;
		case MODE_MOVE:
			dragPosition(x, y);
			break;
		}
	}

	/**
	 * Rotation comes first, then scale, then translation: with angle 0, scale 2 and position
	 * (10,5), bubble point (1,1) maps to (12,7).
	 */
	protected void updateTransform() {
		if (dirty) {
			dirty = false;
			transform.setSinCos(sinAngle, cosAngle);
			transform.postScale(scale, scale);
			transform.postTranslate(posX, posY);
			transform.invert(inverseTransform);
		}
	}
}
