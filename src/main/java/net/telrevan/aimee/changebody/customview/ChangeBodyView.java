/*
 * Turns touches on a transparent texture surface into selection and editing of rendered cartoon
 * heads. On a finger down, selectPartAt maps the point into each head's model space, and
 * hitTestPart picks the first allowed area it falls in, flags it in partActive and makes that head
 * activePart. Later moves drag the flagged area, and a second finger scales and rotates it through
 * RenderManager. Lifting the last finger clears the flags and reports the release. The listener
 * supplies the head names and the touch gate, and it receives anchor, tap, hover and transform
 * events.
 */
package net.telrevan.aimee.changebody.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.ImageView;

import com.raltanor.renders.CartoonHeadAreas;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.R;

public class ChangeBodyView extends TextureView implements TextureView.SurfaceTextureListener {
	private static String logTag = ChangeBodyView.class.getSimpleName();
	/**
	 * Per-area flag: move, scale and rotate act only on areas flagged true here, and hitTestPart
	 * sets at most one flag per hit.
	 */
	private Map<String, Boolean> partActive;
	/**
	 * For each head name, the areas that head lets the user grab; a head with no entry can only be
	 * hit as a whole.
	 */
	private Map<String, List<String>> partAreas;

	private int viewWidth, viewHeight;
	private ImageView headImageView;
	private Matrix renderMatrix;
	/**
	 * renderScale and the offsets undo the on-screen placement: every handler turns a screen point
	 * into render space as (p - offset) / renderScale, so renderScale must be non-zero before
	 * touches arrive.
	 */
	private float renderScale, offsetX, offsetY;
	private RenderManager renderManager;

	public ChangeBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// Surface callbacks come back to this view, which forwards the available surface to the
		// listener; the view is non-opaque so whatever lies beneath shows where nothing is drawn.
		setSurfaceTextureListener(this);
		setOpaque(false);

	}

	private boolean isFace(String part) {
		return part.equals("face");
	}

	/**
	 * Expects a point already converted to render space and maps it through the inverse of the
	 * active head's transform into that head's model space. If that transform is singular, invert
	 * leaves the reset scratch matrix at identity, so only the fixed y shift is applied.
	 */
	private float[] screenToModel(float x, float y) {
		float points[] = { x, y };
		Matrix headMatrix = renderManager.getHeadTrans(activePart);
		Matrix inverse = tempMatrix;
		inverse.reset();
		headMatrix.invert(inverse);
		inverse.mapPoints(points);
		// Every caller goes through this shift, so it cancels out in drag deltas, which subtract
		// two mapped points.
		points[1] += 220;
		return points;
	}

	/**
	 * Returns in degrees the angle of the vector from the second point to the first, after
	 * dividing the vertical part by the dimen_3_dip pixel size. For example, dx 30 and dy 30 with
	 * a size of 3 give atan2(10, 30), about 18.4 degrees rather than 45.
	 */
	private float angleBetween(float p0x, float p0y, float p1x, float p1y) {
		double x = p0x - p1x;
		double y = p0y - p1y;
		if (rotateThreshold <= 0)
			rotateThreshold = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);
		double a2 = y / rotateThreshold;
		return (float) Math.toDegrees(Math.atan2(a2, x));
	}

	private float distanceBetween(float p0x, float p0y, float p1x, float p1y) {
		float x = p0x - p1x;
		float y = p0y - p1y;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * getPartNames sets the order in which heads are hit-tested, isTouchEnabled gates all touch
	 * handling, and the other callbacks report selection changes and transform edits.
	 */
	public interface ChangeBodyViewListener {
		public void onPartLeft(String name);

		public void onPartAnchored(String pathId, float x, float y);

		public void onPartTapped(String part);

		public void onPartReleased(String part, boolean moved);

		public void onPartHoverEnd(String part);

		public void onTransformChanged();

		public void onSurfaceReady(ChangeBodyView view, SurfaceTexture surface, int width, int height);

		public boolean isTouchEnabled();

		public String[] getPartNames();
	}

	/**
	 * DRAG moves flagged areas by one finger's motion, ZOOM scales and rotates them with two
	 * fingers, and NONE ignores moves.
	 */
	private enum DragModes {
		MODE_NONE, MODE_DRAG, MODE_ZOOM
	}

	private ChangeBodyViewListener changeListener;
	/**
	 * Static scratch matrix shared by every instance, used only inside screenToModel to hold the
	 * inverse.
	 */
	static private final Matrix tempMatrix = new Matrix();
	/**
	 * Model-space point of the last processed drag position; it is reset after each move so every
	 * event applies only the step since the previous one.
	 */
	private PointF downPoint = new PointF();
	private PointF dragPoint = new PointF();
	private DragModes mode = DragModes.MODE_NONE;
	private float zoomDistance = 0, zoomAngle = 0;
	/**
	 * Static pixel sizes from dimen_3_dip, used as divisors to damp drag, zoom and rotate. -1
	 * means not yet loaded, and each is read from resources on first use.
	 */
	static private int dragThreshold = -1;
	static private int zoomThreshold = -1;
	static private int rotateThreshold = -1;
	/**
	 * Raw view coordinates of the first finger, used only to decide whether it moved more than 5
	 * pixels.
	 */
	private final PointF startPoint = new PointF();
	private boolean moved = false;
	/**
	 * Head chosen by the current touch; null when the last down hit nothing or after the final
	 * finger lifts.
	 */
	protected String activePart;
	/**
	 * Head selected by an earlier touch, kept across releases so that a later touch on the same
	 * head counts as a tap on one of its areas.
	 */
	private String hoverPart;

	private void clearActiveFlags() {
		// Only existing keys are overwritten, so putting while iterating keySet is not a
		// structural change.
		for (String part : partActive.keySet())
			partActive.put(part, false);
	}

	/**
	 * Negates the y of the passed array in place before asking CartoonHeadAreas which areas
	 * contain the point. Areas are tried in a fixed priority, earring first and head last; the
	 * first one that is both hit and listed for this head wins and is flagged. A point inside hair
	 * and face on a head allowing both returns hair. A head with no area list returns head for any
	 * hit without flagging anything, and null means no allowed area was hit.
	 */
	protected String hitTestPart(float[] point, String part) {
		clearActiveFlags();

		point[1] *= -1;
		ArrayList<String> hitting = CartoonHeadAreas.GetPointArea(point[0], point[1]);
		String hit = "head";
		List<String> covers = partAreas.get(part);
		if (covers == null) {
			if (!hitting.isEmpty()) {
				hit = "head";
			} else {
				hit = null;
			}
		} else if (hitting.contains("earring") && covers.contains("earring")) {
			hit = "earring";
			partActive.put(hit, true);
		} else if (hitting.contains("accessories") && covers.contains("accessories")) {
			hit = "accessories";
			partActive.put(hit, true);
		} else if (hitting.contains("eyebows") && covers.contains("eyebows")) {
			hit = "eyebows";
			partActive.put(hit, true);
		} else if (hitting.contains("beard") && covers.contains("beard")) {
			hit = "beard";
			partActive.put(hit, true);
		} else if (hitting.contains("hair") && covers.contains("hair")) {
			hit = "hair";
			partActive.put(hit, true);
		} else if (hitting.contains("glasses") && covers.contains("glasses")) {
			hit = "glasses";
			partActive.put(hit, true);
		} else if (hitting.contains("eyes") && covers.contains("eyes")) {
			hit = "eyes";
			partActive.put(hit, true);
		} else if (hitting.contains("expression") && covers.contains("expression")) {
			hit = "expression";
			partActive.put(hit, true);
		} else if (hitting.contains("face") && covers.contains("face")) {
			hit = "face";
			partActive.put(hit, true);
		} else if (hitting.contains("head") && covers.contains("head")) {
			hit = "head";
			partActive.put(hit, true);
		} else {
			hit = null;
		}
		return hit;
	}

	public boolean hasActivePart() {
		return activePart != null;
	}

	/**
	 * Reports the release before nulling activePart, so the listener receives the head just
	 * released, which may be null; requires a listener.
	 */
	public void clearSelection(boolean moved) {
		clearActiveFlags();
		this.changeListener.onPartReleased(activePart, moved);
		activePart = null;
	}

	/**
	 * x and y are model-space steps, and each flagged area moves relative to the active head's
	 * transform.
	 */
	public void moveActiveParts(float x, float y) {
		for (String part : partActive.keySet()) {
			if (partActive.get(part))
				renderManager.postMove(part, x, y, activePart);
		}
	}

	public void rotateActiveParts(float deg, float x, float y) {
		// Only the face area rotates; other flagged areas ignore rotation.
		for (String part : partActive.keySet())
			if (isFace(part) && partActive.get(part))
				renderManager.postRotate(part, deg, x, y, activePart);
	}

	public void scaleActiveParts(float xfactor, float yfactor, float x, float y) {
		for (String part : partActive.keySet())
			if (partActive.get(part))
				renderManager.postScale(part, xfactor, yfactor, x, y, activePart);
	}

	/**
	 * Tries heads in the listener's order and stops at the first hit. The screen point is undone
	 * by offset and renderScale, then by the inverse head transform, and tested with hitTestPart.
	 * Returns true only when the hit head was already the hover head and the hit is a specific
	 * area, which is also when onPartTapped fires.
	 */
	public boolean selectPartAt(float x, float y) {
		boolean hitPart = false;
		boolean selectAnchored = false;
		for (String part : changeListener.getPartNames()) {
			Matrix headTrans = renderManager.getHeadTrans(part);
			if (headImageView != null) {
				renderMatrix.reset();
				// When an image view is set, builds the full head-to-screen matrix: a centering
				// shift using integer halves of the view size (viewHeight 1000 gives -440 - 280 =
				// -720 on y), then the head transform, the render scale and the offset. It is
				// applied to the image view only on a hit.
				renderMatrix.postTranslate(-viewWidth / 2, -440 - (viewHeight - 440) / 2);
				renderMatrix.postConcat(headTrans);
				renderMatrix.postScale(renderScale, renderScale, 0, 0);
				renderMatrix.postTranslate(offsetX, offsetY);
			}
			// A fresh Matrix is identity, so a singular head transform leaves the point unmapped.
			Matrix inv = new Matrix();
			headTrans.invert(inv);
			float srcPt[] = new float[] { (x - offsetX) / renderScale, (y - offsetY) / renderScale };
			inv.mapPoints(srcPt);
			String hit = hitTestPart(srcPt, part);
			if (hit != null) {
				hitPart = true;
				if (headImageView != null) {
					headImageView.setImageMatrix(renderMatrix);
				}

				activePart = part;
				if (hoverPart != null && hoverPart.equals(part)) {
					if (!hit.equals("head")) {
						this.changeListener.onPartTapped(hit);
						selectAnchored = true;
					}
				} else {
					// The first touch on a head anchors it by mapping the head's model origin back
					// to the screen. A transform translating by (100, 50), with scale 2 and offset
					// (10, 20), reports (210, 120).
					float pt[] = new float[] { 0, 0 };
					headTrans.mapPoints(pt);
					pt[0] *= renderScale;
					pt[1] *= renderScale;
					pt[0] += offsetX;
					pt[1] += offsetY;
					this.changeListener.onPartAnchored(part, pt[0], pt[1]);
				}
				if (hoverPart != null && hoverPart != activePart) {
					this.changeListener.onPartLeft(hoverPart);
				}
				// Becoming the hover head makes the next touch on it a tap rather than an anchor.
				hoverPart = part;
				break;
			}
		}
		// A touch that hits no head ends any hover.
		if (!hitPart && hoverPart != null)
		{
			this.changeListener.onPartHoverEnd(hoverPart);
			hoverPart = null;
		}
		return selectAnchored;
	}


	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Print.i(logTag, logTag, "onSurfaceTextureAvailable" + this.isAvailable());
		if(changeListener!=null){
			changeListener.onSurfaceReady(this, surface, width, height);
		}

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener, or with touch disabled, the default TextureView handling applies.
		if (changeListener == null || !changeListener.isTouchEnabled())
			return super.onTouchEvent(event);
		switch (event.getActionMasked()) {
		// Selects under the finger and records its model point as the drag origin; if either step
		// throws, the trace is printed and mode stays as it was.
		case MotionEvent.ACTION_DOWN:
			startPoint.x = event.getX();
			startPoint.y = event.getY();
			moved = false;
			try {
				selectPartAt(event.getX(), event.getY());
				float[] pt = screenToModel((event.getX() - offsetX) / renderScale, (event.getY() - offsetY) / renderScale);
				downPoint.set(pt[0], pt[1]);
				mode = DragModes.MODE_DRAG;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger starts zoom only over a selected head, and the distance and angle
			// between the first two pointers become the baseline.
			if (!hasActivePart())
				break;
			if (event.getPointerCount() < 2)
				break;
			float alx = (event.getX(0) - offsetX) / renderScale;
			float alx2 = (event.getX(1) - offsetX) / renderScale;
			float aly = (event.getY(0) - offsetY) / renderScale;
			float aly2 = (event.getY(1) - offsetY) / renderScale;
			zoomDistance = distanceBetween(alx, aly, alx2, aly2);
			zoomAngle = angleBetween(alx, aly, alx2, aly2);
			mode = DragModes.MODE_ZOOM;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			// The pointer count still includes the finger going up. Two means one finger remains:
			// mode goes back to drag, and the origin is reset to the remaining finger (index 1 if
			// index 0 lifted, else 0) so the part does not jump. Three or more keeps zoom, and the
			// last finger clears the selection and reports whether it moved.
			if (event.getPointerCount() == 2) {
				mode = DragModes.MODE_DRAG;
				if (hasActivePart()) {
					int keep = event.getActionIndex() == 0 ? 1 : 0;
					float[] kp = screenToModel((event.getX(keep) - offsetX) / renderScale, (event.getY(keep) - offsetY) / renderScale);
					downPoint.set(kp[0], kp[1]);
				}
			} else if (event.getPointerCount() >= 3)
				mode = DragModes.MODE_ZOOM;
			else {
				mode = DragModes.MODE_NONE;
				clearSelection(moved);
			}
			break;
			case MotionEvent.ACTION_MOVE:
                    // moved turns true once the primary pointer is more than 5 pixels from the
                    // down point on either axis, and stays true until the next down.
                    if (!moved) {
	                    if (Math.abs(event.getX() - startPoint.x) > 5) {
		                    moved = true;
	                    }
	                    if (Math.abs(event.getY() - startPoint.y) > 5) {
		                    moved = true;
	                    }
                    }
                    if (!hasActivePart())
		            break;
	            switch (mode) {
		            case MODE_DRAG: {
			            float[] pt = screenToModel((event.getX() - offsetX) / renderScale, (event.getY() - offsetY) / renderScale);
			            dragPoint.set(pt[0], pt[1]);
			            // The step is divided by the dimen_3_dip size, so a 30-unit step with a
			            // size of 9 moves the part by about 3.33.
			            float x = dragPoint.x - downPoint.x;
			            float y = dragPoint.y - downPoint.y;
			            if (dragThreshold <= 0)
				            dragThreshold = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);
			            moveActiveParts(x / dragThreshold, y / dragThreshold);
			            downPoint.set(dragPoint);

			            changeListener.onTransformChanged();
			            break;
		            }
		            case MODE_ZOOM: {
			            if (event.getPointerCount() < 2)
				            break;
			            float lx = (event.getX(0) - offsetX) / renderScale;
			            float lx2 = (event.getX(1) - offsetX) / renderScale;
			            float ly = (event.getY(0) - offsetY) / renderScale;
			            float ly2 = (event.getY(1) - offsetY) / renderScale;
			            float zd = distanceBetween(lx, ly, lx2, ly2);
			            float a = angleBetween(lx, ly, lx2, ly2);
			            float da = a - zoomAngle;
			            // df is the ratio to the previous distance, and the factor damps it: going
			            // from 100 to 110 with a size of 3 gives (1.1 - 1) / 3 + 1, about 1.033.
			            // Scaling pivots on the finger midpoint in model space, and rotation uses
			            // the angle change about 0, 0.
			            float df = zd / zoomDistance;

			            if (zoomThreshold <= 0) {
				            zoomThreshold = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);
			            }
			            float factor = (df - 1) / zoomThreshold + 1;
			            float[] pt = screenToModel((lx - lx2) / 2 + lx2, (ly - ly2) / 2 + ly2);
			            scaleActiveParts(factor, factor, pt[0], pt[1]);
			            rotateActiveParts(da, 0, 0);
			            // The baseline is updated after each event so that the next scale and
			            // rotation are incremental.
			            zoomDistance = distanceBetween(lx, ly, lx2, ly2);
			            zoomAngle = angleBetween(lx, ly, lx2, ly2);
			            changeListener.onTransformChanged();
			            break;
		            }
	            }
	            break;
		}
		// Consumes every event while enabled, so later events of the gesture keep arriving.
		return true;
	}

	/**
	 * Divisor for all screen-to-render conversions; zero would make them infinite.
	 */
	public void setRenderScale(float scale) {
		this.renderScale = scale;
	}

}
