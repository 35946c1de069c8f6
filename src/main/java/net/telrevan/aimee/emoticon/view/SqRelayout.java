/*
 * RelativeLayout that measures itself and its children as a square whose side equals its width, or
 * its height when the width comes out 0.
 */
package net.telrevan.aimee.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SqRelayout extends RelativeLayout {
    public SqRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqRelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // An UNSPECIFIED width spec gives 0 from getDefaultSize, so a 0 x 300 spec pair yields a
        // 300 x 300 square.
        if (childWidthSize <= 0)
            childWidthSize = getMeasuredHeight();
        int measureSpec = View.MeasureSpec.makeMeasureSpec(
                childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }
}
