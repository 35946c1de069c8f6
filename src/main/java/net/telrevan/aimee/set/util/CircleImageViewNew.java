/*
 * Extends CircleImageView by filling a circle in a configurable color behind the image before the
 * parent draws. The color comes from index 3 of the styleable or from setmCircleInColor, and setup
 * copies it into mCircleBGPaint.
 */
package net.telrevan.aimee.set.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import net.telrevan.aimee.R;

public class CircleImageViewNew extends CircleImageView {

	private static final int DEFAULT_CIRCLEIN_COLOR = Color.TRANSPARENT;
	private int mCircleInColor = DEFAULT_CIRCLEIN_COLOR;
	Paint mCircleBGPaint = new Paint();

	public CircleImageViewNew(Context context) {
		super(context);
	}

	public CircleImageViewNew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CircleImageViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);

		// index 3 of the CircleImageView styleable: inner fill color
		mCircleInColor = a.getColor(3,
				DEFAULT_CIRCLEIN_COLOR);

		a.recycle();
	}


	@Override
	protected void onDraw(Canvas canvas) {
         // Radius is half the shorter side minus the border: a 100×80 view with mBorderWidth 4
         // gives min(50, 40) - 4 = 36, centred at (50, 40).
         int radius = Math.min(this.getWidth() / 2, this.getHeight() / 2);
         radius = radius -mBorderWidth;
         canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, radius,mCircleBGPaint);
         super.onDraw(canvas);
	}

	public void setmCircleInColor(int mCircleInColor) {
		this.mCircleInColor = mCircleInColor;
		this.setup();
	}

	@Override
	protected void setup() {
		// If setup runs from the superclass constructor, this class's field initializers have not
		// run yet and the paint is still null.
		if (mCircleBGPaint==null)
			mCircleBGPaint = new Paint();
		mCircleBGPaint.setStyle(Paint.Style.FILL);
		mCircleBGPaint.setAntiAlias(true);
		mCircleBGPaint.setColor(mCircleInColor);
		super.setup();
	}



}
