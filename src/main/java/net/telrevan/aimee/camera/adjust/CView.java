/*
 * Draws every registered holder in list order and routes touches to them. A down event is offered
 * to each holder in turn, and the first one that accepts it becomes the active holder. Later
 * events go only to that holder, and the view redraws each time the holder handles one.
 */
package net.telrevan.aimee.camera.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class CView extends View {

	public Vector<CoreHolder> holders = new Vector<CoreHolder>();
	CoreHolder activeHolder;

	public CView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (CoreHolder h : holders) {
			h.draw(canvas);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (CoreHolder h : holders) {
				if (h.handleTouch(event)) {
					activeHolder = h;
					return true;
				}
			}
		} else if (activeHolder != null) {
			if (activeHolder.handleTouch(event)) {
				invalidate();
				return true;
			}
		}

		return false;
	}
}
