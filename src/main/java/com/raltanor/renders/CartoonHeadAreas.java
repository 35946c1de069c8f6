/*
 * Holds static geometry and permission tables for a cartoon head editor, keyed by part names such
 * as "face", "hair" or "earring", and fills them once in the static initializer. Hit tests walk
 * these tables to list the parts under a point. The Can* lookups say whether a part may be zoomed,
 * rotated, deleted or flipped. canMove pulls a part's Matrix scale and translation back into fixed
 * per-part ranges. The hit-test results and the Matrix helpers reuse static buffers, so each call
 * overwrites what the previous call returned or read.
 */
package com.raltanor.renders;

import android.graphics.Matrix;

import com.raltanor.renders.constants.LimitItem;
import com.raltanor.renders.constants.OptItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartoonHeadAreas {
	
	/** <p> 正方形总宽度  </p> */
	public final static int RECT_WIDTH    = 400;
	/** <p> 正方形总高度 </p> */
	public final static int RECT_HEIGHT   = 450;
	/**
	 * <p> 合成后图片模型宽度 </p>
	 */
	public final static int WIDTH  = 260;
	/**
	 * <p> 合成后图片模型高度 </p>
	 */
	public final static int HEIGHT = 440;
	/**
	 * <p> 超过Limit 100个单位 </p>
	 */
	public final static int BEYOND_AREA = 100;
	/**
	 * <p> X坐标最小值 </p>
	 */
	private final static int LIMIT_X_MIN = -180;
	/**
	 * <p> X坐标最大值 </p>
	 */
	private final static int LIMIT_X_MAX = 180;
	/**
	 * <p> Y坐标最大值 </p>
	 */
	private final static int LIMIT_Y_MAX = 490;
	/**
	 * <p> Y坐标最小值 </p>
	 */
	private final static int LIMIT_Y_MIN = -50;
	
	/**
	 * <p> 边界 </p>
	 */
	public final static Map<String, LimitItem[]> areaMap = new HashMap<String, LimitItem[]>();

	/**
	 * 	记录换装界面区域属性
	 */
	public final static Map<String, LimitItem[]> areaDressingMap = new HashMap<String, LimitItem[]>();
	
	/**
	 * <p> 记录是否能操作 </p>
	 */
	public final static 	Map<String, OptItem> areaCanOptMap = new HashMap<String, OptItem>();
	
	/**
	 * <p> 记录部位的rect信息 </p>
	 */
	public final static Map<String, float[]> partRectMap = new HashMap<String, float[]>();
	
	
	static{
		// initRectMap runs before initDressingRectMap. Both only put entries, so calling either
		// one again replaces each key with a fresh array holding the same values.
		initRectMap();
		initDressingRectMap();
	}
	
	/**
	 * 是否可以缩放 
	 * @param part 部位Key
	 * @return 是否可以缩放
	 */
	public static boolean CanZoom(String part){
		// An unknown or null part name has no OptItem, so this lookup and the three below report
		// false for it.
		OptItem item = areaCanOptMap.get(part);
		if(item==null){
			return false;
		}
		return item.canZoom;
	}
	/**
	 * 是否可以旋转
	 * @param part 部位Key
	 * @return 是否可以旋转
	 */
	public static boolean CanRotate(String part){
		OptItem item = areaCanOptMap.get(part);
		if(item==null){
			return false;
		}
		return item.canRotate;
	}
	/**
	 * 是否可以删除 
	 * @param part 部位Key
	 * @return 是否可以删除
	 */
	public static boolean CanDelete(String part){
		OptItem item = areaCanOptMap.get(part);
		if(item==null){
			return false;
		}
		return item.canDelete;
	}
	/**
	 * 是否可以翻转
	 * @param part 部位Key
	 * @return 是否可以翻转
	 */
	public static boolean CanFlip(String part){
		OptItem item = areaCanOptMap.get(part);
		if(item==null){
			return false;
		}
		return item.canFlip;
	}
	
	/**
	 * Whether the part is one of the head's hit areas (a key of areaMap).
	 */
	public static boolean isHeadArea(String part){
		return areaMap.containsKey(part);
	}

	/**
	 * Each LimitItem is a box that GetPointArea tests with strict bounds. Every part except
	 * earring spans the full LIMIT_X range and differs only in its vertical band.
	 */
	public static void initRectMap(){
		areaMap.put("face", new LimitItem[]{
				new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, LIMIT_Y_MAX, LIMIT_Y_MIN)
		});
		areaMap.put("expression", new LimitItem[]{
				new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, LIMIT_Y_MAX, LIMIT_Y_MIN)
		});
		areaMap.put("glasses", new LimitItem[]{
				new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, 260, 160)
		});
		areaMap.put("eyes", new LimitItem[]{
				new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, 260, 160)
		});
		// The doubled figures evaluate to 70 and -50, giving the beard a band that reaches below
		// zero.
		areaMap.put("beard", new LimitItem[]{
				new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, 35*2, -25*2)
		});
		areaMap.put("eyebows", new LimitItem[]{
				new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, 135*2, 105*2)
		});
		areaMap.put("hair", new LimitItem[]{
				new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, LIMIT_Y_MAX, 220)
		});
		areaMap.put("accessories", new LimitItem[]{
				new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, LIMIT_Y_MAX, 400)
		});
		// Earrings get two boxes, one built from 130 and the other from -130, each paired with an
		// outer x limit, so there is one box on each side.
		areaMap.put("earring", new LimitItem[]{
				new LimitItem(LIMIT_X_MAX, 130, 100*2, LIMIT_Y_MIN),
				new LimitItem(-130, LIMIT_X_MIN, 100*2, LIMIT_Y_MIN)
		});
		
	}
	
	/**
	 * <p> 换装模块初始化 </p>
	 * rect 的 y 坐标以 220 为中线翻转
	 */
	public static void initDressingRectMap(){
		//face 脸型
		LimitItem facePattern = new LimitItem(130, -130, 360, 0);
		// Each dressing part stores the same box three ways: in areaDressingMap for hit tests, as
		// four corner points in partRectMap, and as its OptItem flags in areaCanOptMap.
		areaDressingMap.put("face", new LimitItem[]{facePattern});
		//记录rect
		partRectMap.put("face",  new float[]{facePattern.limitXMin, 220 - facePattern.limitYMax, facePattern.limitXMin, 220 - facePattern.limitYMin,
				facePattern.limitXMax, 220 - facePattern.limitYMin, facePattern.limitXMax, 220 - facePattern.limitYMax});
		//记录能否操作
		areaCanOptMap.put("face", new OptItem(true, false, false, true));

		//皮肤
		LimitItem skinPatternFull = new LimitItem(220, -220, 440, -440);
		areaDressingMap.put("skin", new LimitItem[]{skinPatternFull});
		// The eight floats are four x,y corners in this order: (limitXMin, 220−limitYMax),
		// (limitXMin, 220−limitYMin), (limitXMax, 220−limitYMin), (limitXMax, 220−limitYMax).
		// Subtracting from 220 reverses the y direction, so for skin a y limit of 440 becomes −220
		// and −440 becomes 660.
		partRectMap.put("skin",  new float[]{skinPatternFull.limitXMin, 220 -skinPatternFull.limitYMax, skinPatternFull.limitXMin, 220 - skinPatternFull.limitYMin,
				skinPatternFull.limitXMax, 220 - skinPatternFull.limitYMin, skinPatternFull.limitXMax, 220 - skinPatternFull.limitYMax});
		// Skin can be hit-tested and has a rect, but all four OptItem flags are false, so every
		// Can* lookup for it returns false.
		areaCanOptMap.put("skin", new OptItem(false,false,false,false));
		
		//表情 expression
		LimitItem expressionDress = new LimitItem(130, -130, 360, 0);
		areaDressingMap.put("expression", new LimitItem[]{expressionDress});
		partRectMap.put("expression",  new float[]{
				expressionDress.limitXMin, 220 - expressionDress.limitYMax, expressionDress.limitXMin, 220 - expressionDress.limitYMin,
				expressionDress.limitXMax, 220 - expressionDress.limitYMin, expressionDress.limitXMax, 220 - expressionDress.limitYMax});
		areaCanOptMap.put("expression", new OptItem(false,true,true,false));
		
		//glasses 眼镜
		LimitItem glassesDress = new LimitItem(190, -190, 285, 135);
		areaDressingMap.put("glasses", new LimitItem[]{glassesDress});
		partRectMap.put("glasses",  new float[]{
				glassesDress.limitXMin, 220 - glassesDress.limitYMax, glassesDress.limitXMin, 220 - glassesDress.limitYMin,
				glassesDress.limitXMax, 220 - glassesDress.limitYMin, glassesDress.limitXMax, 220 - glassesDress.limitYMax});
		areaCanOptMap.put("glasses", new OptItem(true,true,true,false));
		
		//eyes 眼睛
		LimitItem eyesDress = new LimitItem(190, -190, 285, 135);
		areaDressingMap.put("eyes", new LimitItem[]{eyesDress});
		partRectMap.put("eyes",  new float[]{
				eyesDress.limitXMin, 220 - eyesDress.limitYMax, eyesDress.limitXMin, 220 - eyesDress.limitYMin,
				eyesDress.limitXMax, 220 - eyesDress.limitYMin, eyesDress.limitXMax, 220 - eyesDress.limitYMax});
		areaCanOptMap.put("eyes", new OptItem(true,false,true,false));
		
		//beard 胡子
		LimitItem mouthDress = new LimitItem(143, -143, 167, -37);
		areaDressingMap.put("beard", new LimitItem[]{mouthDress});
		partRectMap.put("beard",  new float[]{
				mouthDress.limitXMin, 220 - mouthDress.limitYMax, mouthDress.limitXMin, 220 - mouthDress.limitYMin,
				mouthDress.limitXMax, 220 - mouthDress.limitYMin, mouthDress.limitXMax, 220 - mouthDress.limitYMax});
		areaCanOptMap.put("beard", new OptItem(true,true,true,false));
		
		//眉毛
		LimitItem eyebows = new LimitItem(140, -140, 315, 165);
		areaDressingMap.put("eyebows", new LimitItem[]{eyebows});
		partRectMap.put("eyebows",  new float[]{
				eyebows.limitXMin, 220 - eyebows.limitYMax, eyebows.limitXMin, 220 - eyebows.limitYMin,
				eyebows.limitXMax, 220 - eyebows.limitYMin, eyebows.limitXMax, 220-eyebows.limitYMax});
		areaCanOptMap.put("eyebows", new OptItem(true,true,true,false));
			
		
		//hair 头型
		LimitItem hairDress = new LimitItem(180, -180, 490, 220);
		areaDressingMap.put("hair", new LimitItem[]{hairDress});
		partRectMap.put("hair",  new float[]{
				hairDress.limitXMin,   220 -hairDress.limitYMax, 
				hairDress.limitXMin, 220 - hairDress.limitYMin,
				hairDress.limitXMax, 220 - hairDress.limitYMin, hairDress.limitXMax, 220 - hairDress.limitYMax});
		areaCanOptMap.put("hair", new OptItem(true,true,false,false));
		
		//accessories 配饰
		LimitItem accessoriesDress = new LimitItem(180, -180, 490, 220);
		// Hair and accessories share the identical box (180, -180, 490, 220), so a point inside
		// one is always reported for both.
		areaDressingMap.put("accessories", new LimitItem[]{accessoriesDress});
		partRectMap.put("accessories",  new float[]{
				accessoriesDress.limitXMin,   220 -accessoriesDress.limitYMax, 
				accessoriesDress.limitXMin, 220 - accessoriesDress.limitYMin,
				accessoriesDress.limitXMax, 220 - accessoriesDress.limitYMin, accessoriesDress.limitXMax, 220 - accessoriesDress.limitYMax});
		// Accessories is the only part whose four OptItem flags are all true. canRotate adds an
		// angle limit on top of its flag.
		areaCanOptMap.put("accessories", new OptItem(true,true,true,true));

		
		//earring 耳环
		LimitItem earringDress = new LimitItem(180, -180, 200, 0);
		areaDressingMap.put("earring", new LimitItem[]{earringDress});
		partRectMap.put("earring",  new float[]{
				earringDress.limitXMin,   220 -earringDress.limitYMax, 
				earringDress.limitXMin, 220 - earringDress.limitYMin,
				earringDress.limitXMax, 220 - earringDress.limitYMin, earringDress.limitXMax, 220 - earringDress.limitYMax});
		areaCanOptMap.put("earring", new OptItem(true,true,true,false));
	}
	
	/**
	 * Scratch buffer for Matrix.getValues, shared by the three helpers and canMove. Each helper
	 * refills it, so its contents hold only until the next call.
	 */
	private static final float[] values = new float[9];
	
	private static float getDetlaX(Matrix matrix) {
		matrix.getValues(values);
		return values[Matrix.MTRANS_X];
	}

	private static float getDetlaY(Matrix matrix) {
		matrix.getValues(values);
		return values[Matrix.MTRANS_Y];
	}

	/**
	 * Returns the length of the transformed x axis, sqrt(MSCALE_X² + MSKEW_Y²), which equals the
	 * uniform scale at any rotation. A 2× scale turned 90° has MSCALE_X 0 and MSKEW_Y 2, giving 2.
	 */
	private static float getCurrentScale(Matrix matrix) {
		matrix.getValues(values);
		float scaleX = values[Matrix.MSCALE_X];
		float skewY = values[Matrix.MSKEW_Y];
		return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
	}

	/**
	 * Returns true only when nothing needed correcting. On false, the matrix has already been
	 * adjusted in place, and the caller holds the corrected version.
	 */
	public static boolean canMove(String part, boolean isNeedScale,Matrix matrix) {
		boolean changed = false;
		int limitXMin = 0, limitYMin = 0, limitXMax = 0, limitYMax = 0;
		// Default scale range. Glasses and face override it below, and every other part uses 0.9
		// to 1.1.
		float minScale = 0.9f, maxScale = 1.1f;
		if("glasses".equals(part)){
			minScale = 0.85f;
			maxScale =1.1f;
		}else if("face".equals(part)){
			minScale = 0.9f;
			maxScale = 1.2f;
		}
		//缩放
		if(isNeedScale){
			float currentScale = getCurrentScale(matrix);
			if (currentScale > maxScale) {
				changed = true;
				// Multiplying by bound/current lands exactly on the bound: for face at 1.32,
				// 1.2/1.32 ≈ 0.909 brings it back to 1.2. postScale pivots on the origin, so it
				// also scales the translation, which is why the translation clamp runs after it.
				float scale = maxScale / currentScale;
				matrix.postScale(scale, scale);
			}else if(currentScale < minScale){
				changed = true;
				float scale = minScale / currentScale;
				matrix.postScale(scale, scale);
			}
		}
		//限制在渲染区域
		if ("face".equals(part)) {
			limitXMin = -20;
			limitXMax = 20;
			limitYMin = -20;
			limitYMax = 20;
		} else if ("expression".equals(part)) {
			limitXMin = -20;
			limitXMax = 20;
			limitYMin = -20;
			limitYMax = 20;
		} else if ("hair".equals(part)) {
			limitXMin = -3;
			limitXMax = 3;
			limitYMin = -6;
			limitYMax = 20;
		} else if ("glasses".equals(part) || "eyes".equals(part)) {
			limitXMin = -7;
			limitXMax = 7;
			limitYMin = -6;
			limitYMax = 10;
		} else if ("eyebows".equals(part)) {
			limitXMin = - 7;
			limitXMax = 7;
			limitYMin = - 6;
			limitYMax = 13;
		} else if ("beard".equals(part)) {
			limitXMin = - 7;
			limitXMax = 7;
			limitYMin = -6;
			limitYMax = 10;
		} else if ("accessories".equals(part)) {
			limitXMin = -2;
			limitXMax = 2;
			limitYMin = -6;
			limitYMax = 10;
		}else if ("earring".equals(part)) {
			// Earrings get no horizontal room, so any x translation is forced back to 0, and
			// doubling keeps it 0.
			limitXMin = 0;
			limitXMax = 0;
			limitYMin = -6;
			limitYMax = 10;
		}else {
			limitXMin = -15;
			limitXMax = 15;
			limitYMin = -15;
			limitYMax = 15;
		}
		// For hair, the x range −3..3 becomes −6..6 and the y range −6..20 becomes −12..40.
		limitXMin = (int) (limitXMin * 2.0f);// *2 换装界面中的2倍缩放系数
		limitXMax = (int) (limitXMax * 2.0f);
		limitYMin = (int) (limitYMin * 2.0f);
		limitYMax = (int) (limitYMax * 2.0f);

		// Translation is read after any rescale, so the clamp sees the scaled offset. Each axis is
		// clamped on its own by overwriting only MTRANS_X or MTRANS_Y, which leaves scale and
		// rotation untouched; for hair, an x offset of 10 becomes 6.
		float detlaX = getDetlaX(matrix);
		float detlaY = getDetlaY(matrix);
		if (detlaX > limitXMax) {
			changed = true;
			matrix.getValues(values);
			values[Matrix.MTRANS_X] = limitXMax;
			matrix.setValues(values);
		} else if (detlaX < limitXMin) {
			changed = true;
			matrix.getValues(values);
			values[Matrix.MTRANS_X] = limitXMin;
			matrix.setValues(values);
		}

		if (detlaY > limitYMax) {
			changed = true;
			matrix.getValues(values);
			values[Matrix.MTRANS_Y] = limitYMax;
			matrix.setValues(values);
		} else if (detlaY < limitYMin) {
			changed = true;
			matrix.getValues(values);
			values[Matrix.MTRANS_Y] = limitYMin;
			matrix.setValues(values);
		}
		return !changed;
	}
	
	
	/**
	 * Result lists returned by the two hit tests. Each call clears and refills the same instance,
	 * so a caller that needs to keep a result must copy it before the next call.
	 */
	private static final ArrayList<String> targetAreas = new ArrayList<String>();
	private static final ArrayList<String> targetDressingAreas = new ArrayList<String>();
	
	/**
	 * <p> 点是否在区域内 </p>
	 * @param x 坐标
	 * @param y 坐标
	 */
	public static ArrayList<String> GetPointArea(float x,float y){
		// Uses strict inequalities, so a point exactly on an edge counts as outside. One point can
		// hit several parts: (0, 300) lies in face, expression and hair. The list order follows
		// HashMap iteration, not any priority.
		targetAreas.clear();
		for(String key: areaMap.keySet()){
			LimitItem[] ls = areaMap.get(key);
			for(LimitItem item : ls){
				if(x > item.limitXMin && x< item.limitXMax 
						&& y> item.limitYMin && y< item.limitYMax){
					targetAreas.add(key);
				}
			}
		}
		return targetAreas;
	}
	
	/**
	 * 	<p> 根据坐标获取换装界面区域范围 </p>
	 * @param x 坐标
	 * @param y 坐标
	 */
	public static ArrayList<String> GetDressingPointArea(float x,float y){
		// Same strict test over the dressing boxes. A point inside skin's box is reported for skin
		// as well as for any other part it falls in.
		targetDressingAreas.clear();
		for(String key: areaDressingMap.keySet()){
			LimitItem[] ls = areaDressingMap.get(key);
			for(LimitItem item : ls){
				if(x > item.limitXMin && x< item.limitXMax 
						&& y> item.limitYMin && y< item.limitYMax){
					targetDressingAreas.add(key);
				}
			}
		}
		return targetDressingAreas;
	}
	
	/**
	 * <p> 获取Rect </p>
	 * @param key Key
	 * @return RectFloats
	 */
	public static float[] getPartRectFloats(String key){
		// Returns a copy, so callers may change the array without altering the stored rect. A key
		// with no rect leaves values null, and reading its length throws NullPointerException.
		float[] values = partRectMap.get(key);
		float[] result = new float[values.length];
		for(int i=0;i<values.length;i++){
			result[i] = values[i];
		}
		return result;
	}
	
	/**
	 * <p> 判断是否可以旋转,配饰旋转超过45度时不可旋转 </p>
	 * @param part ID
	 * @param matrix 矩阵
	 */
	public static boolean canRotate(String part,Matrix matrix){
		// Accessories lose rotation once the matrix angle passes 45° either way. Every part,
		// accessories included, also needs its rotate flag from CanRotate.
		boolean result = true;
		if(part!=null&&part.equals("accessories")){
			float[] mMatrix = new float[9];
			matrix.getValues(mMatrix);
			// atan2(MSKEW_Y, MSCALE_X) recovers the rotation, which is then converted to degrees
			// and rounded. So 45.4° rounds to 45 and is still allowed, while 45.6° rounds to 46
			// and is not.
			float rotation     = (float) Math
					.round(Math.atan2(mMatrix[Matrix.MSKEW_Y],
							mMatrix[Matrix.MSCALE_X]) * (180 / Math.PI));
			if(Math.abs(rotation)>45){
				result = false;
			}
		}
		
		return result&&CartoonHeadAreas.CanRotate(part);
	}
}
