/*
 * Turns touches on a cartoon-head render into part selection, part edits and a whole-view zoom,
 * and reports each step to a listener. A touch point is mapped from screen pixels through the
 * inverse of viewMatrix, then the render offset and scale, then a head's inverse transform, and is
 * then hit-tested against that head's part areas. A DressingPartView overlay draws a frame around
 * the selected part, and its callbacks drive drag, pinch-rotate-scale and flip, which reach
 * RenderManager as post-operations on every part flagged in activeParts. The state shared by these
 * paths is selectHead, selectPart, hitHead and activeParts, and several lookups set selectPart as
 * a side effect. initialize must run before touch handling does anything, and clampTranslation
 * needs the surface size recorded in onSurfaceTextureAvailable.
 */
package net.telrevan.aimee.changebody.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.R;
import com.raltanor.renders.CartoonHeadAreas;

/**
 * Listens to its own SurfaceTexture so the listener can start rendering once the surface exists;
 * no listener is set until initialize runs.
 */
public class ComicChangeBodyView extends TextureView implements TextureView.SurfaceTextureListener {

	/**
	 * Gets selection, render-change and drag notifications. It is null until initialize, and
	 * onTouchEvent then falls back to the default view handling.
	 */
	private ComicChangeBodyViewListener listener;

	private static final String TAG = ComicChangeBodyView.class.getSimpleName();

	/**
	 * Static, so every instance shares it. It is set lazily from dimen_3_dip on the first part
	 * drag and divides the head-space drag deltas.
	 */
	private static int dragStep = -1;

	private RenderManager renderManager;

	/**
	 * Created in onSurfaceTextureAvailable and reused as a scratch rectangle by clampTranslation,
	 * which dereferences it.
	 */
	private RectF viewRect;

	/**
	 * Surface size recorded only in onSurfaceTextureAvailable, and used as the bounds that
	 * clampTranslation centres or pins content against.
	 */
	private int viewWidth;
	private int viewHeight;

	private DressingPartView dressingView;

	/**
	 * Defaults to 4 and is replaced in initialize by the dimen_4_dip pixel size. Being static, the
	 * last initialized instance sets it for all.
	 */
	private static int touchSlop = 4;

	/**
	 * View-level gesture state kept by onTouchEvent. MODE_ZOOM is also the only mode in which
	 * clampScale limits the scale.
	 */
	private static enum DragViewModes {
		MODE_NONE, MODE_DRAG, MODE_ZOOM
	}

	/**
	 * Head-space points of the part drag; each move applies the difference between them, then the
	 * current point becomes the previous one.
	 */
	private PointF dragPrevious = new PointF();
	private PointF dragCurrent = new PointF();

	/**
	 * Whole-view zoom and pan, applied with setTransform. Screen touches are mapped through its
	 * inverse before any hit test.
	 */
	private Matrix viewMatrix;

	/**
	 * Part-drag state kept by handlePartTouch, separate from the view-level mode.
	 */
	private static enum DragModes {
		MODE_NONE, MODE_DRAG, MODE_ZOOM
	}

	private DragModes dragMode = DragModes.MODE_NONE;
	private DragViewModes viewMode = DragViewModes.MODE_NONE;

	// Matrix that stores the temporary transform values
	private Matrix savedMatrix;
	/**
	 * Scratch matrix that getPartMatrix and getAreaPoints overwrite on each call. It is created in
	 * initialize.
	 */
	private Matrix tempMatrix;

	// Draging object
	protected String hitHead;

	// Selected part, or null
	private String selectPart;

	// Selected head, or null
	private String selectHead;

	/**
	 * Flags the parts that move, scale, rotate and flip apply to. hitTestPart sets flags for the
	 * parts it hits, while applyPinch and commitPartFlip clear the map and flag only selectPart.
	 */
	private Map<String, Boolean> activeParts;

	// touch down point
	private PointF touchDownPoint;


	// Zoom var
	private PointF midPoint;
	/**
	 * Shared by the view pinch (finger spacing in screen pixels) and the part pinch (render-space
	 * spacing). pinchAngle is in degrees.
	 */
	private float pinchDistance = 0f;
	private float pinchAngle = 0f;

	// Render param
	private float renderScale;
	/**
	 * Render-to-pixel mapping is pixel = render * renderScale + offset. For example, scale 2 and
	 * dx 10 put render x 5 at pixel 20.
	 */
	private float renderDx;
	private float renderDy;

	// maxScale
	private float maxScale;

	// cartoon head frame
	private Map<String, List<String>> headAreas;
	/**
	 * Raw screen positions at touch down, used only for the per-axis slop checks that set
	 * partMoved and viewMoved.
	 */
	private final PointF partDownPoint = new PointF();
	private final PointF downPoint = new PointF();

	/**
	 * Become true once a move exceeds touchSlop on either axis, and are reported as the moved flag
	 * on release.
	 */
	private boolean partMoved = false;
	private boolean viewMoved = false;
	/**
	 * A second finger closer than this many pixels does not start a view zoom.
	 */
	private final float minPinchDistance = 10f;
	private float[] matrixValues = new float[9];

	/**
	 * Reused across touch events instead of allocating a matrix for each inversion.
	 */
	private Matrix headInverse = new Matrix();
	private Matrix viewInverse = new Matrix();

	float[] touchPoints = new float[2];
	/**
	 * Scratch array shared by every matrix-value getter, so each result must be read before the
	 * next getter call overwrites it.
	 */
	float[] valueBuffer = new float[9];

	/**
	 * Non-opaque, so pixels the renderer leaves transparent show whatever is behind the view.
	 */
	public ComicChangeBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setSurfaceTextureListener(this);
		setOpaque(false);
	}

	public float getTranslateX(Matrix m) {
		m.getValues(valueBuffer);
		return valueBuffer[Matrix.MTRANS_X];
	}

	public float getTranslateY(Matrix m) {
		m.getValues(valueBuffer);
		return valueBuffer[Matrix.MTRANS_Y];
	}

	/**
	 * Wires the overlay callbacks and resets selection state. If the surface already exists, it
	 * calls onSurfaceTextureAvailable itself, because the texture callback may have fired while no
	 * listener was set.
	 */
	public void initialize(final RenderManager rm,
						   DressingPartView dressingPart, ComicChangeBodyViewListener listener) {

		this.listener = listener;

		renderManager = rm;

		touchSlop = getResources().getDimensionPixelOffset(
				R.dimen.dimen_4_dip);
		tempMatrix = new Matrix();

		dressingView = dressingPart;
		// Each overlay operation goes to the render manager first, and then the frame is redrawn
		// from the part's new matrix, rectangle and rotation.
		dressingView.setListener(new DressingPartView.OperatorListener() {
			@Override
			public void onDelete() {

				// A delete is forwarded as onPartSelected only when both a head and a part are
				// selected.
				if (selectHead != null && selectPart != null)
					listener.onPartSelected(selectHead, selectPart);
			}

			@Override
			public void onRotateMove(float px, float py, float ax, float ay,
									 float bx, float by) {
				applyPinch(px, py, ax, ay, bx, by);
				dressingView.updatePart(getPartMatrix(selectPart),
						CartoonHeadAreas.getPartRectFloats(selectPart), getPartDrawRotate());
			}

			@Override
			public void onRotateStart(float px, float py, float ax, float ay,
									  float bx, float by) {
				// Records the starting distance and angle, so each later onRotateMove applies only
				// the change since the previous event.
				startPartTransform(px, py, ax, ay, bx, by);
			}

			@Override
			public boolean onFrameTouch(MotionEvent event) {
				// The frame is redrawn only when handlePartTouch took the event.
				boolean result = handlePartTouch(event);
				if (result) {
					dressingView.updatePart(getPartMatrix(selectPart),
							CartoonHeadAreas.getPartRectFloats(selectPart),
							getPartDrawRotate());
				}
				return result;
			}

			@Override
			public void onFlip() {
				commitPartFlip();
				dressingView.updatePart(getPartMatrix(selectPart),
						CartoonHeadAreas.getPartRectFloats(selectPart), getPartDrawRotate());
				listener.onOperatorEnd();
			}

			@Override
			public void onRotateEnd() {
				listener.onOperatorEnd();
			}
		});

		viewMatrix = new Matrix();
		savedMatrix = new Matrix();

		touchDownPoint = new PointF();
		midPoint = new PointF();
		// Upper bound for zoomBy, so the view scale stays within 1 to 2.2.
		maxScale = 2.2f;
		hitHead = null;

		activeParts = new HashMap<String, Boolean>();
		activeParts.put("head", false);
		activeParts.put("accessories", false);
		activeParts.put("beard", false);
		activeParts.put("earring", false);
		activeParts.put("expression", false);
		activeParts.put("eyebows", false);
		activeParts.put("face", false);
		activeParts.put("hair", false);
		activeParts.put("glasses", false);
		activeParts.put("eyes", false);
		activeParts.put("blusher", false);

		selectHead = null;

		headAreas = new HashMap<String, List<String>>();



		// Covers a surface created before initialize, which otherwise would never reach the
		// listener.
		if (this.isAvailable())
			onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(),
					getHeight());
	}

	public void setRenderOffset(float dx, float dy) {
		renderDx = dx;
		renderDy = dy;
	}

	public void setRenderScale(float scale) {
		renderScale = scale;
	}

	public float getRenderDx() {
		return renderDx;
	}

	public float getRenderDy() {
		return renderDy;
	}

	public float getRenderScale() {
		return renderScale;
	}

	public String getSelectHead() {
		return selectHead;
	}

	public void setSelectHead(String head) {
		selectHead = head;
	}

	/**
	 * No part is active any more and the part frame is hidden.
	 */
	public void clearSelection() {
		if (activeParts != null) {
			resetActiveParts();
		}
		if (dressingView != null) {
			dressingView.setVisibility(View.INVISIBLE);
		}
	}

	public void setHitHead(String head) {
		hitHead = head;
	}

	/**
	 * Registers which areas a head allows. hitTestPart treats a head with no registered list as a
	 * plain head hit.
	 */
	public void setHeadAreas(String headKey, List<String> areas) {
		headAreas.put(headKey, areas);
	}

	/**
	 * Changes the caller's array in place by negating its y value. The checks run in a fixed order
	 * and each match overwrites result, so the last match wins, with priority head, face,
	 * expression, eyes, glasses, hair, beard, eyebows, accessories, earring. Every match is also
	 * flagged, so several parts can be active at once. For example, if hair and face both contain
	 * the point and are both allowed, both are flagged and face is returned.
	 */
	protected String hitTestPart(float[] pNormalFacePosition, String head) {
		String result = null;
		resetActiveParts();

		pNormalFacePosition[1] *= -1;
		ArrayList<String> test = CartoonHeadAreas.GetPointArea(pNormalFacePosition[0], pNormalFacePosition[1]);

		List<String> validAreas = headAreas.get(head);

		// A head with no area list gets "head" for any area hit, and no part is flagged.
		if (validAreas == null) {
			if (test.isEmpty())
				return result;
			else
				return "head";
		}
		if (test.contains("earring")
				&& validAreas.contains("earring")) {
			activeParts.put("earring", true);
			result = "earring";
		}

		if (test.contains("accessories")
				&& validAreas.contains("accessories")) {
			activeParts.put("accessories", true);
			result = "accessories";
		}

		if (test.contains("eyebows")
				&& validAreas.contains("eyebows")) {
			activeParts.put("eyebows", true);
			result = "eyebows";
		}

		if (test.contains("beard")
				&& validAreas.contains("beard")) {
			activeParts.put("beard", true);
			result = "beard";
		}

		if (test.contains("hair")
				&& validAreas.contains("hair")) {
			activeParts.put("hair", true);
			result = "hair";
		}

		if (test.contains("glasses")
				&& validAreas.contains("glasses")) {
			activeParts.put("glasses", true);
			result = "glasses";
		}

		if (test.contains("eyes")
				&& validAreas.contains("eyes")) {
			activeParts.put("eyes", true);
			result = "eyes";
		}

		if (test.contains("expression")
				&& validAreas.contains("expression")) {
			activeParts.put("expression", true);
			result = "expression";
		}

		if (test.contains("face")
				&& validAreas.contains("face")) {
			activeParts.put("face", true);
			result = "face";
		}

		if (test.contains("head")
				&& validAreas.contains("head")) {
			activeParts.put("head", true);
			result = "head";
		}

		return result;
	}

	/**
	 * Overwriting values of existing keys is not a structural change to the HashMap, so updating
	 * while iterating keySet does not throw.
	 */
	private void resetActiveParts() {
		for (String part : activeParts.keySet()) {
			activeParts.put(part, false);
		}
	}

	/*
	 * X:float,范围: 屏幕宽度,Y:float,范围: 屏幕高度
	 */
	public boolean pickHead(MotionEvent event, float x, float y) {
		// x and y are already mapped through the inverse view matrix. Heads are tried in the
		// listener's order, and the first head with a part hit wins. Every path returns false.
		String[] headNameArray = listener.getHeadNames();
		if (headNameArray == null) {
			return false;
		}
		for (String headName : headNameArray) {

			Matrix headMatrix = renderManager.getHeadTrans(headName);

			Matrix invert = new Matrix();
			headMatrix.invert(invert);

			// Removes the render offset and scale. For example, x 300 with dx 100 and scale 2
			// gives render x 100.
			float[] touchPoint = new float[] {
					(x - renderDx) / renderScale,
					(y - renderDy) / renderScale };

			invert.mapPoints(touchPoint);

			String result = hitTestPart(touchPoint, headName);
			if (result == null) {
				continue;
			}
			hitHead = headName;
			// Maps the head origin back to pixels so the listener receives where the selected head
			// sits on screen.
			float[] point = new float[] { 0f, 0f };
			headMatrix.mapPoints(point);

			point[0] *= renderScale;
			point[1] *= renderScale;
			point[0] += renderDx;
			point[1] += renderDy;

			listener.onHeadSelected(headName, point[0], point[1], event);
			if (selectHead != null && selectHead != hitHead)
				listener.onHeadChanged(selectHead);
			return false;
		}

		// No head was hit, so the head that was selected is reported as unselected.
		if (!(selectHead == null)) {
			listener.onHeadUnselected(selectHead);
		}
		return false;
	}

	/**
	 * Tests only the selected head. It returns true only when this hit test flagged the part that
	 * was already selected, and it then leaves that part as the sole active one.
	 */
	public boolean isPartHit(float x, float y) {
		String[] headNameArray = listener.getHeadNames();
		if (headNameArray == null) {
			return false;
		}

		if (selectHead == null) {
			return false;
		}
		boolean hitResult = false;
		Matrix headMatrix = renderManager.getHeadTrans(selectHead);

		Matrix invert = new Matrix();
		headMatrix.invert(invert);

		float[] touchPoint = new float[] { (x - renderDx) / renderScale,
				(y - renderDy) / renderScale };

		invert.mapPoints(touchPoint);

		String result = hitTestPart(touchPoint, selectHead);
		// get returns null when selectPart was not flagged by hitTestPart, which counts as a miss.
		Boolean active = activeParts.get(selectPart);
		if (result != null && active != null && active) {
			resetActiveParts();
			activeParts.put(selectPart, true);
			hitResult = true;
		}

		return hitResult;
	}

	/**
	 * Converts the three overlay points to render space. It stores the spacing of the first and
	 * third points and the angle from the second to the third as the baseline for applyPinch.
	 */
	private void startPartTransform(float x1, float y1, float x2, float y2,
			float x3, float y3) {
		float dx1 = (x1 - renderDx) / renderScale;
		float dy1 = (y1 - renderDy) / renderScale;
		float dx2 = (x2 - renderDx) / renderScale;
		float dy2 = (y2 - renderDy) / renderScale;
		float dx3 = (x3 - renderDx) / renderScale;
		float dy3 = (y3 - renderDy) / renderScale;

		pinchDistance = distance(dx1, dy1, dx3, dy3);
		pinchAngle = angleBetween(dx2, dy2, dx3, dy3);
	}

	private float distance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private float angleBetween(float x1, float y1, float x2, float y2) {
		// Uses atan2, so the angle lies within -180 to 180 degrees. Two identical points give 0.
		// The returned value is the angle in degrees.
		double radian = Math.atan2((double) (y2 - y1), (double) (x2 - x1));
		return (float) Math.toDegrees(radian);
	}

	/**
	 * Scales uniformly by the ratio of the new spacing to the previous spacing and rotates by the
	 * change in angle, then stores the new values as the baseline so the next call is incremental.
	 */
	private void applyPinch(float x1, float y1, float x2, float y2, float x3,
			float y3) {
		if (selectHead == null || selectPart == null)
			return;

		float dx1 = (x1 - renderDx) / renderScale;
		float dy1 = (y1 - renderDy) / renderScale;
		float dx2 = (x2 - renderDx) / renderScale;
		float dy2 = (y2 - renderDy) / renderScale;
		float dx3 = (x3 - renderDx) / renderScale;
		float dy3 = (y3 - renderDy) / renderScale;

		float d = distance(dx1, dy1, dx3, dy3);
		float da = angleBetween(dx2, dy2, dx3, dy3);
		// Wraps the angle change into -180 to 180. For example, a previous angle of 170 and a new
		// angle of -170 give -340, which becomes +20.
		da -= pinchAngle;
		if (da > 180f)
			da -= 360f;
		else if (da < -180f)
			da += 360f;

		float sx = d / pinchDistance;
		float sy = sx;

		// Midpoint of points one and three. For example, dx1 10 and dx3 30 give (10 - 30) / 2 + 30
		// = 20.
		float cx = dx1 - dx3;
		float cy = dy1 - dy3;

		cx /= 2f;
		cy /= 2f;

		cx += dx3;
		cy += dy3;

		float[] center = mapToHeadSpace(cx, cy);

		// Clearing first means only the selected part is scaled and rotated, whatever hitTestPart
		// flagged earlier.
		activeParts.clear();
		activeParts.put(selectPart, true);

		scaleActiveParts(sx, sy, center[0], center[1], selectHead);
		// A zero pivot makes rotateActiveParts pivot on the part's own translation plus the 220
		// offset.
		rotateActiveParts(da, 0, 0, selectHead);

		pinchDistance = distance(dx1, dy1, dx3, dy3);
		pinchAngle = angleBetween(dx2, dy2, dx3, dy3);


		listener.onRenderChanged();
		listener.onPartChanged(selectHead);
	}

	/*
	 * 选中头内部位在屏幕坐标系中的矩阵
	 */
	private Matrix getPartMatrix(final String part) {
		// Builds the part-to-screen matrix by applying, in order, the part's target matrix with
		// its y offset (80 for beard, 220 otherwise), an undo of horizontal mirroring, then -220,
		// the head transform, the render scale and offset, and viewMatrix. On an exception it
		// returns whatever has been built so far.
		Matrix result = new Matrix();
		try {

			// Concat part matrix
			Matrix partMatrix = renderManager.getTargetMatrix(part, selectHead);
			if (partMatrix != null) {
				tempMatrix.set(partMatrix);

				if (part.equals("beard")) {
					tempMatrix.postTranslate(0, 80);
				} else {
					tempMatrix.postTranslate(0, 220);
				}

				result.postConcat(tempMatrix);

				// A negative x scale means the part is mirrored. The frame is un-mirrored for
				// every part except face.
				if ((!part.equals("face"))
						&& (getMatrixScaleX(tempMatrix) < 0)) {
					result.postScale(-1, 1);
				}

				if (part.equals("accessories")
						&& (getMatrixScaleX(tempMatrix) < 0)) {
					result.postRotate(getPartDrawRotate() * 2);
				}
			}

			// Concat Head matrix
			Matrix headMatrix = renderManager.getHeadTrans(selectHead);
			// Side effect: the looked-up part becomes selectPart.
			selectPart = part;

			result.postTranslate(0, -220.0f);
			result.postConcat(headMatrix);
			result.postScale(renderScale, renderScale);
			result.postTranslate(renderDx, renderDy);
			result.postConcat(viewMatrix);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/*
	 * 获取部位在屏幕坐标系中的坐标
	 */
	private float[] getAreaPoints(final String part) {

		// Runs the same chain as getPartMatrix on the corner points of the part's rectangle. It
		// returns null when no rectangle exists or on an exception, and refreshPart uses that null
		// to hide the frame. It also sets selectPart.
		try {
			float[] result = CartoonHeadAreas.getPartRectFloats(part);

			if (result == null)
				return null;

			Matrix targetMatrix = renderManager.getTargetMatrix(part,
					selectHead);

			if (targetMatrix != null) {
				tempMatrix.set(targetMatrix);

				if (part.equals("beard")) {
					tempMatrix.postTranslate(0, 80);
				} else {
					tempMatrix.postTranslate(0, 220);
				}


				tempMatrix.mapPoints(result);

				if ((!part.equals("face"))
						&& (getMatrixScaleX(tempMatrix) < 0)) {
					// Mirroring reverses the corner order. The points are reordered so the frame's
					// corners keep their sequence.
					mirrorPoints(result);
				}

			}

			Matrix headMatrix = renderManager.getHeadTrans(selectHead);
			selectPart = part;

			// Odd indices hold y values, so this removes the 220 offset from y only.
			for (int i = 1; i < result.length; i += 2) {
				result[i] += -220;
			}

			headMatrix.mapPoints(result);

			for (int i = 0; i < result.length; i += 2) {
				result[i] *= renderScale;
				result[i + 1] *= renderScale;
				result[i] += renderDx;
				result[i + 1] += renderDy;
			}

			viewMatrix.mapPoints(result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	// Determine the space between the first two fingers
	private float pointerSpacing(MotionEvent event) {

		// If the second pointer is missing, the exception leaves x and y at 0, so the spacing is
		// 0.
		float x = 0f, y = 0f;
		try {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (float) Math.sqrt(x * x + y * y);
	}

	// Calculate the mid point of the first two fingers
	private void setMidPoint(MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		midPoint.set(x / 2, y / 2);
	}

	/**
	 * Handles the view-level gesture and returns true so later events of the gesture keep
	 * arriving. It defers to the default handling when there is no listener or the listener
	 * refuses touch.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null || !listener.canTouch()) {
			return super.onTouchEvent(event);
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				viewMoved = false;

				touchDownPoint.set(event.getX(), event.getY());

				downPoint.x = event.getX();
				downPoint.y = event.getY();


				boolean hitResult = false;

				try {
					// Android leaves the target untouched when inversion fails, so the reset makes
					// identity the fallback.
					viewInverse.reset();
					viewMatrix.invert(viewInverse);

					touchPoints[0] = event.getX();
					touchPoints[1] = event.getY();

					viewInverse.mapPoints(touchPoints);

					viewMode = DragViewModes.MODE_DRAG;
					hitResult = pickHead(event,touchPoints[0], touchPoints[1]);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				// The pointer count still includes the finger being lifted. A count of 2 means one
				// finger remains, so the zoom ends and the matrix is saved. A count of 3 or more
				// keeps zooming. Otherwise the gesture ends and the release is reported.
				if (event.getPointerCount() == 2) {
					viewMode = DragViewModes.MODE_NONE;
					savedMatrix.set(viewMatrix);
					break;
				}

				if (event.getPointerCount() >= 3) {
					viewMode = DragViewModes.MODE_ZOOM;
					break;
				}
				viewMode = DragViewModes.MODE_NONE;

				onHeadRelease(viewMoved, hitHead, event);


				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A zoom starts only when the two fingers are more than minPinchDistance apart,
				// and it pivots on their midpoint.
				if (event.getPointerCount() >= 2) {
					pinchDistance = pointerSpacing(event);
					if (pinchDistance > minPinchDistance) {
						savedMatrix.set(viewMatrix);
						setMidPoint(event);
						viewMode = DragViewModes.MODE_ZOOM;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The slop test runs whatever the mode, and onDragStarted fires at most once per
				// gesture.
				if (!viewMoved) {

					if (Math.abs(event.getX() - downPoint.x) > touchSlop) {
						viewMoved = true;
					} else if (Math.abs(event.getY() - downPoint.y) > touchSlop) {
						viewMoved = true;
					}
					if (viewMoved)
						listener.onDragStarted();
				}
				switch (viewMode) {
					case MODE_DRAG: {

						if (isDragBeyondSlop(event)) {
							viewMode = DragViewModes.MODE_DRAG;
							savedMatrix.set(viewMatrix);
							handleZoom(event);
							// Moves the anchor, so the next slop check measures from this point.
							touchDownPoint.set(event.getX(), event.getY());
						}
						break;
					}
					case MODE_ZOOM: {

						if (event.getPointerCount() < 2)
							break;

						handleZoom(event);
						break;
					}
					default:
						break;
				}
		}
		return true;
	}

	/**
	 * Uses Euclidean distance. For example, moving 3 and 4 pixels gives 5, which must exceed the
	 * dimen_5_dip size.
	 */
	private boolean isDragBeyondSlop(MotionEvent event) {

		double distance = Math.pow(Math.pow(event.getX() - touchDownPoint.x, 2)
				+ Math.pow(event.getY() - touchDownPoint.y, 2), 0.5);
		return distance > getResources().getDimensionPixelOffset(
				R.dimen.dimen_5_dip);
	}

	private void handleZoom(MotionEvent event) {

	}

	/**
	 * canClick carries whether the view moved. hitHead is cleared after the listener sees it.
	 */
	public void onHeadRelease(boolean canClick, String head, MotionEvent event) {
		resetActiveParts();
		listener.onPartTap(head, canClick, event);
		hitHead = null;
	}

	public void onDragEnd(boolean wasChange, String head) {
		resetActiveParts();
		listener.onDragFinished(head, wasChange);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture arg0, int width,
			int height) {
		Print.i(TAG, TAG, "onSurfaceTextureAvailable");

		viewRect = new RectF(0f, 0f, width, height);

		viewWidth = width;
		viewHeight = height;

		if (listener != null) {
			listener.onSurfaceReady(this, arg0, width, height);
		}
	}

	/**
	 * Returning true tells TextureView to release the SurfaceTexture itself.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
		Print.i(TAG, TAG, "onSurfaceTextureDestroyed");
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1,
			int arg2) {
		Print.i(TAG, TAG, "onSurfaceTextureSizeChanged");
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
		Print.i(TAG, TAG, "onSurfaceTextureUpdated");
	}

	/*
	 * 旋转部件
	 */
	public void rotateActiveParts(float pAngle, float pRotationCenterX,
			float pRotationCenterY, String selectHead) {

		// Skips keys that CartoonHeadAreas does not treat as head areas. The pivot is the given
		// centre plus the part's translation, with 220 added to y.
		for (String partKey : activeParts.keySet()) {
			if (!isHeadArea(partKey))
				continue;
			Boolean active = activeParts.get(partKey);
			if (active != null && active) {
				Matrix partMatrix = renderManager.getTargetMatrix(partKey,
						this.selectHead);
				float handlePointX = pRotationCenterX
						+ getTranslateX(partMatrix);
				float handlePointY = pRotationCenterY
						+ getTranslateY(partMatrix) + 220;
				renderManager.postRotate(partKey, pAngle, handlePointX,
						handlePointY, selectHead);
			}
		}

	}

	/**
	 * Returns false when no head is selected; otherwise the render manager's result.
	 */
	public boolean resetPartFlip(String partKey) {
		if (selectHead != null) {
		} else {
			return false;
		}

		return renderManager.resetFlip(partKey, selectHead);
	}



	/*
	 * 翻转部件
	 */
	public void flipActiveParts(String selectHead) {
		// Flips every flagged part. Unflagged keys, and keys removed by clear, are skipped.
		for (final String partKey : activeParts.keySet()) {

			Boolean active = activeParts.get(partKey);
			if (active != null && active) {
				renderManager.postFlip(partKey, selectHead);
			}
		}

	}
	/*
	 * 移动部件
	 */
	public void moveActiveParts(float pX, float pY, String selectHead) {
		// Unlike rotation, move and scale do not check isHeadArea.
		for (final String partKey : activeParts.keySet()) {
			Boolean active = activeParts.get(partKey);
			if (active != null && active) {
				renderManager.postMove(partKey, pX, pY, selectHead);
			}
		}

	}
	/*
	 * 设置缩放
	 * pX
	 * pY
	 * pCenterX
	 * pCenterY
	 */
	public void scaleActiveParts(float pX, float pY, float pCenterX,
			float pCenterY, String selectHead) {
		for (final String partKey : activeParts.keySet()) {
			Boolean active = activeParts.get(partKey);
			if (active != null && active) {
				renderManager.postScale(partKey, pX, pY, pCenterX, pCenterY,
						selectHead);
			}
		}
	}

	private boolean isHeadArea(String partKey) {
		return CartoonHeadAreas.isHeadArea(partKey);
	}

	/*
	 * 图片全局缩放
	 */
	public void zoomBy(float pScale) {
		// pScale is a change added to the current scale, and the target is clamped to 1 to
		// maxScale. For example, current 1.5 and pScale 1 give min(0.7, 1) = 0.7, a target of 2.2,
		// and a factor of 2.2 / 1.5.
		if (pScale == 0f) {
			return;
		}

		if (pScale > 0f && getCurrentScale() == maxScale)
			return;
		if (pScale < 0f && getCurrentScale() == 1f)
			return;

		if (pScale > 0f) {
			pScale = Math.min(maxScale - getCurrentScale(), pScale);
		} else {
			pScale = Math.max(1f - getCurrentScale(), pScale);
		}

		pScale += getCurrentScale();

		// The pivot is the head point (0, -270) of the selected head, or of the first listed head,
		// mapped to screen. With no head, it is the view centre.
		String headNameTarget = selectHead;
		if (headNameTarget == null) {
			if (listener != null) {
				String[] headNameArray = listener.getHeadNames();
				if (headNameArray != null)
					headNameTarget = headNameArray[0];
			}
		}

		if (viewMatrix == null)
			viewMatrix = new Matrix();
		if (savedMatrix == null)
			savedMatrix = new Matrix();

		if (midPoint == null)
			midPoint = new PointF();

		if (headNameTarget != null && renderManager != null) {
			Matrix headTrans = renderManager.getHeadTrans(headNameTarget);

			float[] headCenter = new float[] { 0.0f, -250f + -20f };
			headTrans.mapPoints(headCenter);

			headCenter[0] *= renderScale;
			headCenter[1] *= renderScale;

			headCenter[0] += renderDx;
			headCenter[1] += renderDy;

			viewMatrix.mapPoints(headCenter);

			midPoint.set(headCenter[0], headCenter[1]);
		} else
			midPoint.set(getWidth() / 2, getHeight() / 2);

		// Starts from the saved matrix, so oldScale equals savedScale here, and the cap below
		// keeps the result at or under maxScale.
		viewMatrix.set(savedMatrix);

		float oldScale = getCurrentScale();
		float newScaleOffset = pScale / oldScale;

		float savedScale = getSavedScale();

		// We don't want to over scale the view
		if ((newScaleOffset * savedScale) >= maxScale) {
			newScaleOffset = maxScale / savedScale;
		}

		viewMatrix
				.postScale(newScaleOffset, newScaleOffset, midPoint.x, midPoint.y);
		clampScale();
		setTransform(viewMatrix);
		invalidate();
		// Saving after clamping lets the next zoomBy compound from the applied state. refreshPart
		// then moves the frame to match.
		savedMatrix.set(viewMatrix);

		refreshPart(selectPart);

		if (listener != null) {
			listener.onScaleChanged(getCurrentScale());
		}
	}
	/*
	 * 获取放大或缩小比例
	 */
	public float getCurrentScale() {

		// MSCALE_X equals the scale only while the matrix has no rotation. viewMatrix is only
		// scaled and translated here.
		viewMatrix.getValues(valueBuffer);
		return valueBuffer[Matrix.MSCALE_X];
	}

	private float getSavedScale() {
		savedMatrix.getValues(valueBuffer);
		return valueBuffer[Matrix.MSCALE_X];
	}

	/**
	 * "cheek" is looked up as "face" and mapped back to "cheek" for the attach map. The frame is
	 * hidden when the part has no area points, the head has no attach map, the part is "skin", or
	 * the part is not attached. A part with no matching style name gets null.
	 */
	public void refreshPart(final String pPart) {
		if (renderManager == null) {
			return;
		}

		if (pPart == null) {
			return;
		}
		String part = pPart;
		if (part.equals("cheek"))
			part = "face";

		String headNameTarget = selectHead;

		if (headNameTarget == null) {
			String[] headNameArray = listener.getHeadNames();
			if (headNameArray != null)
				headNameTarget = headNameArray[0];
		}

		// Falls back to the first head and stores it, so later calls use that head.
		selectHead = headNameTarget;

		if (selectHead != null) {
		} else {
			return;
		}

		// 如果为空，表示跳过
		if (getAreaPoints(part) == null) {
			dressingView.setVisibility(View.INVISIBLE);
			return;
		}

		String pPartResult = part.equals("face") ? "cheek" : part;

		Map<String, String> attMap = renderManager.getAttachMaps(selectHead);

		if (attMap == null) {
			dressingView.setVisibility(View.INVISIBLE);
			return;
		}

		if (pPartResult.equals("skin")) {
			dressingView.setVisibility(View.INVISIBLE);
			return;
		}

		String attPart = attMap.get(pPartResult);
		if (attPart == null) {
			dressingView.setVisibility(View.INVISIBLE);
			return;
		}

		String styleName = null;

		if (part.equals("accessories")) {
			styleName = getResources().getString(R.string.hairaccessory_style);
		} else if (part.equals("beard")) {
			styleName = getResources().getString(R.string.mustache_style);
		} else if (part.equals("skin")) {
			styleName = getResources().getString(R.string.skin_style);
		} else if (part.equals("earring")) {
			styleName = getResources().getString(R.string.earrings_style);
		} else if (part.equals("expression")) {
			styleName = getResources().getString(R.string.expression_style);
		} else if (part.equals("eyebows")) {
			styleName = getResources().getString(R.string.eyebow_style);
		} else if (part.equals("cheek")) {
			styleName = getResources().getString(R.string.face_style);
		} else if (part.equals("face")) {
			styleName = getResources().getString(R.string.face_style);
		} else if (part.equals("glasses")) {
			styleName = getResources().getString(R.string.glass_style);
		} else if (part.equals("eyes")) {
			styleName = getResources().getString(R.string.pupil_style);
		} else if (part.equals("hair")) {
			styleName = getResources().getString(R.string.hair_style);
		}

		dressingView.showPart(getPartMatrix(part),
				CartoonHeadAreas.getPartRectFloats(part), styleName,  CartoonHeadAreas.CanDelete(part), CartoonHeadAreas.CanFlip(part),  CartoonHeadAreas.CanRotate(part),getPartDrawRotate());

		// "eyes" stays hidden unless the frame was already visible.
		if (dressingView.getVisibility() != View.VISIBLE) {
			if (part.equals("eyes"))
				dressingView.setVisibility(View.INVISIBLE);
			else
				dressingView.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 选中部位在屏幕上的旋转角度（度）
	 */
	private float getPartDrawRotate() {
		// Combines the head and part matrices, undoes mirroring for the listed parts, and reads
		// the angle as atan2 of skew-x over scale-x. A pure rotation by θ has cos θ and -sin θ in
		// those entries, so θ = 30 gives -30.
		Matrix partMatrix = renderManager.getTargetMatrix(selectPart,
				selectHead);

		Matrix headMatrix = renderManager.getHeadTrans(selectHead);

		Matrix imageMatrix = new Matrix(partMatrix);

		if (selectPart.equals("beard"))
			imageMatrix.postTranslate(0, 80);
		else
			imageMatrix.postTranslate(0, 220);

		imageMatrix.getValues(matrixValues);
		if (selectPart.equals("hair")
				&& (matrixValues[Matrix.MSCALE_X] < 0f)) {
			imageMatrix.postScale(-1f, 1f);
		}

		if (selectPart.equals("expression")
				&& (matrixValues[Matrix.MSCALE_X] < 0f)) {
			imageMatrix.postScale(-1f, 1f);
		}

		if (selectPart.equals("glasses")
				&& (matrixValues[Matrix.MSCALE_X] < 0f)) {
			imageMatrix.postScale(-1f, 1f);
		}
		if (selectPart.equals("beard")
				&& (matrixValues[Matrix.MSCALE_X] < 0f)) {
			imageMatrix.postScale(-1f, 1f);
		}
		if (selectPart.equals("eyebows")
				&& (matrixValues[Matrix.MSCALE_X] < 0f)) {
			imageMatrix.postScale(-1f, 1f);
		}
		if (selectPart.equals("accessories")
				&& (matrixValues[Matrix.MSCALE_X] < 0f)) {
			imageMatrix.postScale(-1f, 1f);
		}
		if (selectPart.equals("earring")
				&& (matrixValues[Matrix.MSCALE_X] < 0f)) {
			imageMatrix.postScale(-1f, 1f);
		}
		if (selectPart.equals("blusher")
				&& (matrixValues[Matrix.MSCALE_X] < 0f)) {
			imageMatrix.postScale(-1f, 1f);
		}

		Matrix copy = new Matrix(headMatrix);
		copy.postConcat(imageMatrix);
		copy.getValues(matrixValues);
		float pointCount = matrixValues[Matrix.MSCALE_X];

		// Mirrored hair keeps a positive scale term, so the angle stays in -90 to 90.
		if (selectPart.equals("hair")
				&& (matrixValues[Matrix.MSCALE_X] < 0f)) {
			pointCount = Math.abs(pointCount);
		}

		// radians to degrees
		return (float) (Math.atan2(matrixValues[Matrix.MSKEW_X],
				pointCount) * 57.29577951308232);
	}

	private float getMatrixScaleX(Matrix pMatrix) {
		pMatrix.getValues(valueBuffer);
		return valueBuffer[Matrix.MSCALE_X];
	}

	/**
	 * Driven by the overlay frame. It returns false when touch is off or no part is selected, or
	 * when the press does not land on the selected part, so the overlay can pass the event on.
	 * Moves drag the flagged parts in head space.
	 */
	public boolean handlePartTouch(final MotionEvent pSceneTouchEvent) {
		if (listener == null || !listener.canTouch())
			return false;
		if (selectPart == null)
			return false;

		switch (pSceneTouchEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				partDownPoint.x = pSceneTouchEvent.getX();
				partDownPoint.y = pSceneTouchEvent.getY();

				partMoved = false;

				boolean hitResult = false;
				try {

					Matrix inverted = new Matrix();
					viewMatrix.invert(inverted);

					float[] result = new float[] { pSceneTouchEvent.getX(),
							pSceneTouchEvent.getY() };

					inverted.mapPoints(result);

					float[] translated = mapToHeadSpace(
							(result[0] - renderDx) / renderScale, (result[1] - renderDy)
									/ renderScale);

					dragPrevious.set(translated[0], translated[1]);
					dragMode = DragModes.MODE_DRAG;

					// Clearing first means isPartHit sees only the flags set by this press.
					activeParts.clear();
					hitResult = isPartHit(result[0], result[1]);

				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!hitResult) {
					return false;
				}

				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:

				if (!partMoved) {

					if (Math.abs(pSceneTouchEvent.getX() - partDownPoint.x) > touchSlop) {
						partMoved = true;
					}
					if (Math.abs(pSceneTouchEvent.getY() - partDownPoint.y) > touchSlop) {
						partMoved = true;
					}
				}

				switch (dragMode) {
					case MODE_NONE:

						break;

					case MODE_DRAG: {
						if (selectHead == null)
							break;

						Matrix inverted = new Matrix();
						viewMatrix.invert(inverted);

						float[] result = new float[] { pSceneTouchEvent.getX(),
								pSceneTouchEvent.getY() };

						inverted.mapPoints(result);

						float[] translatedCurrent = mapToHeadSpace(
								(result[0] - renderDx) / renderScale,
								(result[1] - renderDy) / renderScale);

						dragCurrent.set(translatedCurrent[0], translatedCurrent[1]);

						float translateX = dragCurrent.x - dragPrevious.x;
						float translateY = dragCurrent.y - dragPrevious.y;

						if (dragStep <= 0) {
							dragStep = getContext().getResources()
									.getDimensionPixelOffset(R.dimen.dimen_3_dip);
						}

						// Scales the drag down. For example, a head-space move of 9 with a
						// dragStep of 3 moves the part by 3.
						translateX /= dragStep;
						translateY /= dragStep;

						moveActiveParts(translateX, translateY, selectHead);

						dragPrevious.set(dragCurrent);
						listener.onRenderChanged();
					}
					break;
				}

				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				// Any pointer lift or cancel ends the part drag and reports whether it moved
				// beyond slop.
				dragMode = DragModes.MODE_NONE;
				onDragEnd(partMoved, selectHead);
				break;
		}

		return true;
	}

	/**
	 * Only the selected part is flipped, whatever was flagged before.
	 */
	private void commitPartFlip() {
		activeParts.clear();
		activeParts.put(selectPart, true);
		flipActiveParts(selectHead);
		listener.onRenderChanged();
		listener.onPartChanged(selectHead);
	}

	/**
	 * Uses hitHead's transform rather than selectHead's. The added 220 is the offset that
	 * getPartMatrix subtracts.
	 */
	private float[] mapToHeadSpace(float x, float y) {
		float[] p = new float[] { x, y };
		Matrix trans = renderManager.getHeadTrans(hitHead);
		headInverse.reset();
		trans.invert(headInverse);
		headInverse.mapPoints(p);
		p[1] = p[1] + 220f;
		return p;
	}

	/**
	 * Clamps only in MODE_ZOOM. setScale replaces the whole matrix, dropping translation, and
	 * clampTranslation then re-places the content.
	 */
	private void clampScale() {

		float scale = getCurrentScale();
		if (viewMode == DragViewModes.MODE_ZOOM) {
			if (scale < 1f)
				viewMatrix.setScale(1f, 1f);

			if (scale > maxScale)
				viewMatrix.setScale(maxScale, maxScale);
		}

		clampTranslation();
	}

	/**
	 * Maps the view bounds through viewMatrix. Content smaller than the view is centred; larger
	 * content is pulled so no edge shows a gap. For example, width 1500 with left edge 100 in a
	 * 1000-wide view gives tx = -100, and width 800 with left edge 50 gives tx = 500 - 400 - 50 =
	 * 50.
	 */
	private void clampTranslation() {

		viewRect.set(0f, 0f, getWidth(), getHeight());

		viewMatrix.mapRect(viewRect);

		float width = viewRect.width();
		float height = viewRect.height();

		float tx = 0f;
		float ty = 0f;

		if (width <= viewWidth) {
			tx = viewWidth / 2 - width / 2;
			tx -= viewRect.left;
		} else {
			if (viewRect.left > 0f)
				tx -= viewRect.left;
			else if (viewRect.right < viewWidth)
				tx = viewWidth - viewRect.right;
		}

		if (height <= viewHeight) {
			ty = viewHeight / 2 - height / 2;
			ty -= viewRect.top;
		} else {
			if (viewRect.top > 0f)
				ty -= viewRect.top;
			else if (viewRect.bottom < viewHeight)
				ty = viewHeight - viewRect.bottom;
		}

		viewMatrix.postTranslate(tx, ty);
	}

	/**
	 * Swaps the first corner with the fourth and the second with the third. Arrays under 8 floats
	 * are left as they are, and floats past the first 8 are ignored.
	 */
	private void mirrorPoints(float[] points) {
		if (points == null || points.length < 8)
			return;

		float x1 = points[0];
		float y1 = points[1];
		float x2 = points[2];
		float y2 = points[3];
		float x3 = points[4];
		float y3 = points[5];
		float x4 = points[6];
		float y4 = points[7];

		points[0] = x4;
		points[1] = y4;
		points[2] = x3;
		points[3] = y3;
		points[4] = x2;
		points[5] = y2;
		points[6] = x1;
		points[7] = y1;
	}

	/**
	 * Host callbacks. canTouch gates both touch paths, and getHeadNames sets the order in which
	 * heads are hit-tested.
	 */
	public interface ComicChangeBodyViewListener {
		public void onSurfaceReady(ComicChangeBodyView view, SurfaceTexture tex,
				int width, int height);

		public boolean canTouch();

		public String[] getHeadNames();

		public void onScaleChanged(float scale);

		public void onHeadUnselected(String headName);

		public void onHeadSelected(String head, float pixelX, float pixelY,
								   MotionEvent event);

		public void onPartSelected(String headName, String partName);

		public void onPartTap(String headName, boolean wasMoved, MotionEvent event);

		public void onRenderChanged();

		public void onOperatorBegin();

		public void onOperatorEnd();

		public void onHeadChanged(String selectHead);

		public void onPartChanged(String selectHead);

		public void onDragStarted();

		public void onDragFinished(String headName, boolean wasMoved);
	}

}
