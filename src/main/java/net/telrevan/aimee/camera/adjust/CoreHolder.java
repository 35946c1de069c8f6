/*
 * Binds one text bubble to the bitmap drawn for it and to the matrix that maps bubble coordinates
 * into view coordinates. draw centres the bitmap on the bubble's position after mapping it into
 * view space. handleTouch maps each touch back through the inverse matrix and hit-tests a box
 * around the mapped centre. It then drives the bubble's start, move and end drag calls and
 * notifies the optional listener. setMatrix keeps the base matrix and its inverse in step.
 */
package net.telrevan.aimee.camera.adjust;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

public class CoreHolder {

	private boolean dragging;
	public Bitmap bitmap;
	public CTextBubbleCore bubble;

	private RectF bounds = new RectF();
	private PointF center = new PointF();

	private float[] point = new float[2];
	Paint bitmapPaint = new Paint();
	Paint borderPaint = new Paint();
	Matrix tempMatrix = new Matrix();
	private Matrix baseMatrix = new Matrix();
	public Matrix inverseMatrix = new Matrix();
	private IListener listener; 

	public interface IListener {
		public void show();
		public void onRelease(); 
	}

	public CoreHolder() {
		bitmapPaint.setFilterBitmap(true);
		borderPaint.setColor(Color.BLUE);
		borderPaint.setStyle(Paint.Style.FILL);
	}

	private void mapCenter(float[] p) {
		bubble.getPosition(center);

		p[0] = center.x;
		p[1] = center.y;

		baseMatrix.mapPoints(p);
	}

	/**
	 * The box reaches two-thirds of the bitmap size each way from the centre, using integer
	 * division, so it is larger than the drawn bitmap: a 90x60 bitmap gives a 120x80 box.
	 */
	private void computeBounds(float[] p, RectF r) {
		r.left = p[0] - bitmap.getWidth() * 2 / 3;
		r.top = p[1] - bitmap.getHeight() * 2 / 3;
		r.right = p[0] + bitmap.getWidth() * 2 / 3;
		r.bottom = p[1] + bitmap.getHeight() * 2 / 3;
	}

	public void draw(Canvas canvas) {
		mapCenter(point);
		// The integer halves of the bitmap size place its centre on the mapped bubble position.
		canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2, point[1]
				- bitmap.getHeight() / 2, bitmapPaint);
	}

	public boolean handleTouch(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
		point[0] = x;
		point[1] = y;

		inverseMatrix.mapPoints(point);
		x = point[0];
		y = point[1];

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			bubble.getPosition(center);
			// This overwrites point, but x and y already hold the mapped touch point.
			mapCenter(point);
			computeBounds(point, bounds);
			// The test uses raw view coordinates because the box was built around the centre after
			// mapping it into view space.
			boolean contain = bounds.contains(event.getX(), event.getY());
			// The bubble receives the touch in the base matrix's source space, not view space.
			dragging = bubble.startDrag(x, y, contain);
			if (dragging) {
				if(listener!=null) listener.show();
			}
			return dragging; 
		}
		case MotionEvent.ACTION_MOVE: {
			if (dragging) {
				bubble.dispatchMove(x, y);
				if(listener!=null) listener.show(); 
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			if (dragging) {
				bubble.endDrag();
				if(listener!=null) listener.onRelease();
				return true;
			}
			break;
		}
		}

		return false;
	}

	/**
	 * The caller's matrix object itself is stored, so later edits to it change drawing, but
	 * inverseMatrix changes only when setMatrix is called again.
	 */
	public void setMatrix(Matrix matrix) {
		this.baseMatrix = matrix;
		matrix.invert(inverseMatrix);
	}
}
