/*
 * A custom view that lets the user tap cartoon heads drawn by a render layer, and places a
 * selection-box image over the head that was hit. Each head has a transform matrix in
 * headTransMap, which initHeadTransAndID fills from a RenderManager. A touch point is mapped back
 * through the inverse of that matrix followed by adjustSizeMatrix and adjustShowMatrix, and
 * CartoonHeadAreas then reports which part of the head was hit. On touch down, updateCBSelectBox
 * picks a hit head, moves the box and notifies the listener; on release, onCBTouchUp reports the
 * head's rectangle in view coordinates. Touches are ignored until initAll stores a listener; a
 * finger-hint animation cycles across the heads through posted runnables and fades out when a
 * touch arrives.
 */
package net.telrevan.aimee.changebody;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.renders.RenderManager;
import com.raltanor.renders.entities.ResourceDataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.CartoonHeadAreas;
import net.telrevan.aimee.utils.Util;

public class ChangeHeadView extends ShowView{

	/**
	 * A drag is recognised only when x or y drifts more than 25 px from the down point; smaller
	 * jitter still counts as a tap.
	 */
	private static final int MOVE_DELTA = 25;
	//存放的是翻转等操作信息，<头的名字,方阵>_________________________________
	private final HashMap<String,Matrix> headTransMap = new HashMap<String, Matrix>();
	//上一点__________________
	private final PointF lastPoint = new PointF();
	// 当前触屏点是否移动___________________
	private boolean isMoved = false;
	//当前触屏点命中的头name，如果為空，说明沒有命中__________________
	protected String currentHitHeadStr;

	private Paint drawFingerTipBmpaint;
	/**
	 * Rebuilt on every hint tick as a pure translation, so the hint bitmap follows a head without
	 * being rotated or scaled with it.
	 */
	private Matrix fingerMatrix;

	//渲染到界面上的matrix和resourcehead对应skeleton的的结合体
	private Matrix baseMatrix;

	/**
	 * Scratch matrix holding head matrix, then size adjustment, then show adjustment (head-local
	 * space to view space); updateCBSelectBox and getHeadCenterByHeadStr both overwrite it.
	 */
	private Matrix baseMatrixTemp;
	/**
	 * Pixel size of the head_select_box drawable, read in initSelectBoxView; used to centre the
	 * box on a head.
	 */
	private int selectBoxWidth, selectBoxHeight;
	/**
	 * Unlike currentHitHeadStr, this survives the touch-up, so a second tap on the same head can
	 * be told apart from a new selection.
	 */
	private String selectedHead;
	/**
	 * When a head has no entry here, checkArea treats any hit part as "head".
	 */
	private Map<String, List<String>> posOfHeads;
	/**
	 * Insertion order is kept, so the hint animation visits heads in the order the render manager
	 * supplied them.
	 */
	public LinkedHashMap<String, String> headStrToIDMap;
	public String[] headStrs;
	private String resID;
	private ChangeHeadViewListener listener;

	/**
	 * Applied after each head matrix to bring render coordinates into view pixels; the setters
	 * copy values in rather than keeping the caller's matrix.
	 */
	private Matrix adjustSizeMatrix = new Matrix();
	private Matrix adjustShowMatrix = new Matrix();

	//效果有些恶心
	private boolean dummyCameraIconClickAnimStartTag = false;
	/**
	 * count steps from 1 to TIMES within one hint cycle; currentAlphaValue keeps the last alpha so
	 * the fade-out can start from it.
	 */
	private int count = 1, alphaValue = 20, currentAlphaValue = 0;
	private Runnable showDummyCameraIconClickAnim = new Runnable() {

		private int loopIndex = 0;
		@Override
		public void run() {
			// Alpha ramp: counts 1–5 rise in steps of 20 (20..100), counts 6–30 hold at 255, and
			// counts 31–36 fall as 20*(36-count); for example, count 33 gives 60 and count 36
			// gives 0.
			if (count < 6) {
				currentAlphaValue = alphaValue * count;
			} else {
				if(count >30){
					currentAlphaValue = alphaValue * (TIMES - count );
				}
				else{
					currentAlphaValue = 255 ;
				}
			}
			drawFingerTipBmpaint.setAlpha(currentAlphaValue);
			// After count 36 the cycle restarts at 1, and loopIndex advances so the next cycle
			// targets the next head.
			if (count++ >= TIMES) {
				count = 1;
				loopIndex++;
			}

			try {
				// Walks the key set to position loopIndex mod size; with 3 heads and loopIndex 4,
				// the head at index 1 is chosen. An empty map makes the modulo throw
				// ArithmeticException, which the catch absorbs, and the reschedule below is then
				// skipped.
				Set<String> headStrSet = headStrToIDMap.keySet();
				Iterator<String> it = headStrSet.iterator();
				int theIndex = loopIndex % headStrSet.size();
				int j = 0;
				String targetHeadStr = null;
				for(int i = 0; i < headStrSet.size(); i++) {
					targetHeadStr = it.next();
					if(theIndex == j) {
						break;
					}
					j++;
				}
				Matrix targetMatrix = new Matrix(headTransMap.get(targetHeadStr));
				fingerMatrix.reset();
				fingerMatrix.postConcat(targetMatrix);
				fingerMatrix.postConcat(adjustSizeMatrix);
				fingerMatrix.postConcat(adjustShowMatrix);
				// A fixed head-local point is mapped to view space, then the bitmap is translated
				// there with an extra (-136,-45) offset.
				float[] location = new float[]{-60, -80};
				fingerMatrix.mapPoints(location);
				fingerMatrix.reset();
				fingerMatrix.postTranslate(-136, -45);
				fingerMatrix.postTranslate(location[0], location[1]);
				// Reschedules itself every 50 ms until stopDummyCameraIconClickAnim removes the
				// callback.
				postDelayed(this, 50);
				invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private int fadeCount = 0, fadeAlphaStep = 20;
	private Runnable fadeOutRunnable = new Runnable() {

		@Override
		public void run() {
			// fadeCount is already incremented inside the else branch, so the alphas run step*5
			// down to step*0; with a step of 42 they are 210, 168, 126, 84, 42 and 0, and the
			// seventh run clears the flag that onDraw checks.
			if(fadeCount++ >= 6) {
				dummyCameraIconClickAnimStartTag = false;
			} else {
				drawFingerTipBmpaint.setAlpha(fadeAlphaStep * (6 - fadeCount));
				invalidate();
				postDelayed(this, 50);
			}
		}
	};
	private static final int TIMES = 36;
	private Bitmap authInfoBgBm,mulity_head_select_finger;
	public ResourceDataItem resourceData;
	public boolean isColor;

	public ChangeHeadView(Context context) {
		super(context);
        setClickable(true);
        baseMatrix = new Matrix();
		baseMatrixTemp = new Matrix();
        isColor = false;
		posOfHeads = new HashMap<>();
		headStrToIDMap = new LinkedHashMap<>();
	}

	public ChangeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
        setClickable(true);
        baseMatrix = new Matrix();
		baseMatrixTemp = new Matrix();
        isColor = false;
		posOfHeads = new HashMap<>();
		headStrToIDMap = new LinkedHashMap<>();
	}

	/**
	 * 判断是否初使化
	 * @return
	 */
	public boolean isInited(){
		// True once initAll has stored a listener; the select box may still be unset if initAll
		// received a null view.
		return listener!=null;
	}

	public void initAll(HeadBoaderType type,final HeadBoderImageView view, ChangeHeadViewListener l) {
		listener = l;
		if (view != null) {
			initSelectBoxView(type,view);
		}
	}

	public void setResID(String resID) {
		this.resID = resID;
	}

	//渲染layer的scale
	private float renderScale;
	//渲染layer的offset
	private float renderDx, renderDy;
	public void setRenderScale(float scale){
		this.renderScale = scale;
	}
	public void setRenderOffset(float dx, float dy){
		this.renderDx = dx;
		this.renderDy = dy;
	}
	public float getRenderScale() {
		return renderScale;
	}

	public float getRenderDx() {
		return renderDx;
	}

	public float getRenderDy() {
		return renderDy;
	}

	public void setAdjustSizeMatrix(Matrix m){
		adjustSizeMatrix.set(m);
	}
	public void setAdjustShowMatrix(Matrix m){
		adjustShowMatrix.set(m);
	}
	public Matrix getAdjustShowMatrix() {
		return adjustShowMatrix;
	}

	/**
	 * 隐藏选择框
	 */
	public void hideSelectBox(){
		// Clearing selectedHead means the next tap on the same head is treated as a fresh
		// selection and fires onHeadSelected again.
		selectBoxIV.setVisibility(View.INVISIBLE);
		selectedHead = null;
	}

	private HeadBoderImageView selectBoxIV;
	private void initSelectBoxView(HeadBoaderType type,final HeadBoderImageView view) {
		selectBoxIV = view;
		// Only the bounds of head_select_box are decoded, to get its unscaled pixel size;
		// whichever drawable is chosen (the focus frame for Ecommerce) is scaled to that size, so
		// both box types share the same dimensions.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeResource(getResources(),R.drawable.head_select_box, options);
		final Bitmap scaledBitmap = Bitmap.createScaledBitmap(
				type == HeadBoaderType.Ecommerce
						? BitmapFactory.decodeResource(getResources(), R.drawable.detail_focusonface)
						: BitmapFactory.decodeResource(getResources(), R.drawable.head_select_box),
				options.outWidth, options.outHeight, true);
		selectBoxWidth = options.outWidth;
		selectBoxHeight = options.outHeight;
		// The bitmap is set through the view's message queue, and the box starts hidden until a
		// head is hit.
		view.post(new Runnable() {

			@Override
			public void run() {
				view.setImageBitmap(scaledBitmap);
				view.setVisibility(View.INVISIBLE);
			}
		});
		currentHitHeadStr = null;
		selectedHead = null;
	}

	/**
	 * 切记触屏到画框内，触屏到其他地方重新回到画框
	 */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

		// Returning false when there is no listener or touch is disabled leaves the event
		// unconsumed.
		if(listener!=null && listener.isTouchEnabled()){
			boolean result=true;
			//点击之后不在出现滑动动画。
			stopDummyCameraIconClickAnim();
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					lastPoint.x = event.getX();
					lastPoint.y = event.getY();
					isMoved = false;
					// updateCBSelectBox sets currentHitHeadStr again if the touch point lands on a
					// head.
					currentHitHeadStr = null;
					float x1 = event.getX();
					float y1 = event.getY();
					updateCBSelectBox(x1, y1);
					break;
				// Lifting a secondary finger is also reported as a release of the current hit.
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP:
					onCBTouchUp(isMoved);
					break;
				// A second finger goes to the superclass only when no head was hit; otherwise the
				// hit is dropped, so later moves go to the superclass too.
				case MotionEvent.ACTION_POINTER_DOWN:
					if (!isCBCanMove()){
						result = super.onTouchEvent(event);
					}
					else {
						currentHitHeadStr = null;
					}
					break;

				case MotionEvent.ACTION_MOVE:
					if (!isMoved) {
						if (Math.abs(event.getX() - lastPoint.x) > MOVE_DELTA) {
							isMoved = true;
						}
						if (Math.abs(event.getY() - lastPoint.y) > MOVE_DELTA) {
							isMoved = true;
						}
					}
					// Moves over a hit head are consumed here; moves elsewhere are handed to the
					// superclass.
					if (!isCBCanMove()) {
						result = super.onTouchEvent(event);
					}
					break;
				default:
					result = false;
			}
			return result;
		}
		else{
			return false;
		}
    }

	/**
	 * 判断Head区域是否命中，或可移动
	 *
	 * @return
	 */
	public boolean isCBCanMove() {
		return currentHitHeadStr != null;
	}

	/**
	 * 回调通知
	 */
	public void onCBTouchUp(boolean isMoved) {
		// With no hit, the listener still receives a touch-up with a null head, a null value and a
		// null rectangle.
		if (currentHitHeadStr == null || headTransMap == null) {
			if (listener != null && headStrToIDMap != null){
				listener.onHeadTouchUp(this, resID, currentHitHeadStr, headStrToIDMap.get(currentHitHeadStr), null, isMoved);
			}
		}
		else {
			Matrix matrix = new Matrix(headTransMap.get(currentHitHeadStr));
			// Four corners as x,y pairs of a head-local box 400 wide and 450 tall above the head
			// origin, mapped into view coordinates.
			final float palmRect[] = { -200, 450, 200, 450, 200, 0, -200, 0 };
			matrix.postConcat(adjustSizeMatrix);
			matrix.postConcat(adjustShowMatrix);
			matrix.mapPoints(palmRect);
			if (listener != null && headStrToIDMap != null)
				listener.onHeadTouchUp(this, resID, currentHitHeadStr, headStrToIDMap.get(currentHitHeadStr), palmRect, isMoved);
		}
		// Cleared so that a later pointer-up does not report the same head again.
		currentHitHeadStr = null;
	}

	/**
	 * 根据headStr获取矩形
	 *
	 * @param headStr
	 */
	public float[] getHeadRectByStr(String headStr) {
		Matrix matrix = new Matrix(headTransMap.get(headStr));
		// Uses the same head-local box as onCBTouchUp, so callers get the rectangle that a release
		// would report.
		final float palmRect[] = { -200, 450, 200, 450, 200, 0,
				-200, 0 };
		//加入自适应view的变化矩阵
		if (matrix != null) {
			matrix.postConcat(adjustSizeMatrix);
			matrix.postConcat(adjustShowMatrix);
			matrix.mapPoints(palmRect);
		}
		return palmRect;
	}

	public void initHeadTransAndID(RenderManager renderManager){
		// The refill runs while holding the headTransMap lock that updateCBSelectBox also takes.
		headTransMap.clear();
		if(headStrToIDMap == null){
			headStrToIDMap = new LinkedHashMap<>();
		} else {
			headStrToIDMap.clear();
		}
		synchronized (headTransMap){
			renderManager.createHeadTransMap(headTransMap);
			renderManager.createHeadIDMap(headStrToIDMap);
			headStrs = renderManager.getHeadStrs();
		}
	}

	/**
	 * Decodes the resource at its unscaled pixel size, shows it in the view, and returns options
	 * carrying outWidth and outHeight.
	 */
	private BitmapFactory.Options getBMOp(ImageView view, int resID) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeResource(getResources(), resID, options);
		view.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resID), options.outWidth, options.outHeight, true));
		return options;
	}

	/**
	 * 根据点击位置更新受控区域
	 * @param x 点击位置的x
	 * @param y 点击位置的y
	 * @return 再次命中已选中的头且命中部位不是head时返回true
	 */
	public boolean updateCBSelectBox(float x, float y) {
		if (headTransMap == null){
			return false;
		}
		boolean hasUpdate = false;
		boolean result = false;
		// Iteration follows HashMap order, so when heads overlap the first hit found wins.
		synchronized (headTransMap) {
			Set<String> keys = headTransMap.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String headStr = it.next();
				Matrix matrix = new Matrix(headTransMap.get(headStr));
				baseMatrix.reset();
				baseMatrixTemp.reset();
				// Centres the box on head-local (0,-220); for a 200x100 box the shift is
				// (-100,-270), so the box centre (100,50) lands at (0,-220) before the head
				// transform is applied.
				baseMatrix.postTranslate(-selectBoxWidth / 2, -220 - selectBoxHeight / 2);
				baseMatrixTemp.postConcat(matrix);
				baseMatrixTemp.postConcat(adjustSizeMatrix);
				baseMatrixTemp.postConcat(adjustShowMatrix);
				baseMatrix.postConcat(baseMatrixTemp);
				//判断触屏坐标是否在框内
				Matrix temp = new Matrix();
				// The inverse carries the touch point back into head-local coordinates for
				// checkArea.
				baseMatrixTemp.invert(temp);
				float[] location = new float[] { x, y };
				temp.mapPoints(location);
				String hitArea = checkArea(location, headStr);

				if (hitArea != null) {
					selectBoxIV.setImageMatrix(baseMatrix);
					if (Util.showSelectBoxInfo) {
						selectBoxIV.showHeadInfo(headStr, selectBoxWidth, selectBoxHeight);
					}
					currentHitHeadStr = headStr;

					// Tapping the selected head again returns true only for a part other than
					// "head"; a newly hit head is reported with the box centre in view
					// coordinates.
					if (selectedHead != null && selectedHead.equals(headStr)) {
						result = !hitArea.equals("head");
					} else {
						float[] centerPoints = new float[]{selectBoxWidth / 2, selectBoxHeight / 2};
						baseMatrix.mapPoints(centerPoints);
						listener.onHeadSelected(this, resID, headStr, headStrToIDMap.get(headStr), centerPoints[0], centerPoints[1]);
					}
					// When the selection switches, the old head is told it lost the selection
					// before selectedHead is replaced.
					if (selectedHead != null && !selectedHead.equals(currentHitHeadStr)) {
						listener.onPreviousHeadDeselected(selectedHead);
					}
					selectedHead = headStr;
					hasUpdate = true;
					break;
				}
			}
		}
		// A tap that misses every head clears the selection and notifies the listener.
		if (!hasUpdate && selectedHead != null) {
			listener.onHeadDeselected(selectedHead);
			selectedHead = null;
		}
		return result;
	}

	public float[] getHeadCenterByHeadStr(String headStr){
		// Maps head-local (0,-220), the point the select box is centred on, into view coordinates;
		// this overwrites the shared baseMatrixTemp.
		Matrix matrix = new Matrix(headTransMap.get(headStr));
		Matrix temp1 = new Matrix();
		baseMatrixTemp.reset();
		temp1.postTranslate(0, -220);
		baseMatrixTemp.postConcat(matrix);
		baseMatrixTemp.postConcat(adjustSizeMatrix);
		baseMatrixTemp.postConcat(adjustShowMatrix);
		temp1.postConcat(baseMatrixTemp);
		float[] centerPoints = new float[]{0, 0};
		temp1.mapPoints(centerPoints);
		return centerPoints;
	}

	/**
	 * 点击点是否在矩形框内
	 *
	 * @param clickBeforePoint 点击点转到原始坐标的点
	 * @param headStr          命中部位
	 * @return
	 */
	protected String checkArea(float[] clickBeforePoint, String headStr) {
		// Flips y in the caller's array in place before the area lookup.
		clickBeforePoint[1] *= -1.0F;
		float clickBlackBodyX = clickBeforePoint[0];
		float clickBlackBodyY = clickBeforePoint[1];
		ArrayList<String> strings = CartoonHeadAreas.getHitAreas(clickBlackBodyX, clickBlackBodyY);
		List<String> parts = posOfHeads.get(headStr);
		if (parts == null) {
			return strings.isEmpty() ? null : "head";
		}
		// When several parts are hit, the first match in this order wins, from earring down to
		// head; a part counts only if it is both hit and listed for this head.
		if (strings.contains("earring") && parts.contains("earring")) {
			return "earring";
		} else if (strings.contains("accessories") && parts.contains("accessories")) {
			return "accessories";
		} else if (strings.contains("eyebows") && parts.contains("eyebows")) {
			return "eyebows";
		} else if (strings.contains("beard") && parts.contains("beard")) {
			return "beard";
		} else if (strings.contains("hair") && parts.contains("hair")) {
			return "hair";
		} else if (strings.contains("glasses") && parts.contains("glasses")) {
			return "glasses";
		} else if (strings.contains("eyes") && parts.contains("eyes")) {
			return "eyes";
		} else if (strings.contains("expression") && parts.contains("expression")) {
			return "expression";
		} else if (strings.contains("face") && parts.contains("face")) {
			return "face";
		} else if (strings.contains("head") && parts.contains("head")) {
			return "head";
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The hint stays drawn until fadeOutRunnable clears the flag.
		if (dummyCameraIconClickAnimStartTag) {
			canvas.drawBitmap(mulity_head_select_finger, fingerMatrix, drawFingerTipBmpaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (authInfoBgBm != null && !authInfoBgBm.isRecycled()) {
			authInfoBgBm.recycle();
		}

		super.onDetachedFromWindow();
	}

	public enum HeadBoaderType {
		Comic,
		Ecommerce
	}
	/**
	 * 头的相关回调
	 */
	public interface ChangeHeadViewListener {
		void onHeadSelected(final ChangeHeadView view, final String resourceID, final String headStr, final String value, final float centerX, final float centerY);

		void onPreviousHeadDeselected(final String headStr);

		void onHeadDeselected(final String headStr);

		void onHeadTouchUp(final ChangeHeadView view, final String resourceID, final String headStr, final String value, float[] rect, boolean isMoved);

		boolean isTouchEnabled();
	}

	/**
	 * 在选择头的时候 自动出发选择动作
	 * @param hitHeadStr
	 */
	public void showSelectHead(String hitHeadStr){
		if(hitHeadStr==null||headTransMap==null){
			return;
		}
		// Goes through renderScale and the render offset instead of the adjust matrices; a mapped
		// point (50,30) with scale 2 and offset (10,20) becomes (110,80). It then simulates a tap
		// and a release with isMoved false.
		Matrix baseMatrix = new Matrix(headTransMap.get(hitHeadStr));
		float points[] = {0,-10};
		baseMatrix.mapPoints(points);
		points[0]=points[0]*renderScale;
		points[1]=points[1]*renderScale;
		points[0]+=renderDx;
		points[1]+=renderDy;
		updateCBSelectBox(points[0], points[1]);
		this.onCBTouchUp(false);
	}

	public void stopDummyCameraIconClickAnim() {
		removeCallbacks(showDummyCameraIconClickAnim);
		invalidate();
		fadeCount = 0;
		// The fade starts from the last alpha; for example, 255 gives a step of 42.
		fadeAlphaStep = currentAlphaValue / 6;
		// The fade is posted only if the hint was showing.
		if (dummyCameraIconClickAnimStartTag) {
			post(fadeOutRunnable);
		}
	}

	/**
	 * Stops the loop but leaves the flag and alpha untouched, so the hint stays drawn at its last
	 * position.
	 */
	public void stopDummyCameraIconClickAnimWithoutAlphaChanging() {
		removeCallbacks(showDummyCameraIconClickAnim);
		invalidate();
	}
}
