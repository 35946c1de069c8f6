/*
 * RelativeLayout whose height is set from its width. It takes the width from the incoming spec,
 * ignores the height spec, and measures with an exact height of width / 0.708.
 */
package net.telrevan.aimee.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CartoonRelayout extends RelativeLayout {
    public CartoonRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonRelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // 高度为宽度除以0.708f
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                (int) (childWidthSize / 0.708f), MeasureSpec.EXACTLY);

        // For a width of 354 the height spec becomes 354 / 0.708 = 500; the int cast drops any
        // fraction.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
