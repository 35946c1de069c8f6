/*
 * ImageView that, when both ratio attributes are nonzero, sets its measured size to that
 * width-to-height ratio. It keeps the side whose spec is given: the width if the width spec is
 * EXACTLY, otherwise the height. It derives the other side from the ratio and passes both to
 * ImageView as EXACTLY specs. If either ratio is 0, it measures like a plain ImageView.
 */
package net.telrevan.aimee.emoticon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.telrevan.aimee.R;

public class AutoWHImageView extends ImageView {

    /**
     * 宽高比例，默认为0，都不为0时启用宽高限定
     */
    int widthRatio;
    int heightRatio;

    public AutoWHImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoWHImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取用户配置的参数值
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AutoWHImageView, defStyle, 0);
        // Reads styleable index 1 into widthRatio and index 0 into heightRatio, both defaulting to
        // 0.
        widthRatio = a.getInteger(1, 0);
        heightRatio = a.getInteger(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio != 0 && heightRatio != 0) {
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            // Stored first so getMeasuredWidth and getMeasuredHeight below return the spec sizes;
            // super.onMeasure later overwrites them.
            setMeasuredDimension(width, height);

            int imageWidth = 0;
            int imageHeight = 0;
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                imageWidth = getMeasuredWidth();
                // With a 16:9 ratio and an exact width of 320, height is 9 / 16 * 320 = 180.
                imageHeight = (int) (heightRatio * 1.0f / widthRatio
                        * imageWidth);
            } else {
                // An UNSPECIFIED height spec gives 0 from getDefaultSize, so the derived width is
                // then 0 too.
                imageHeight = getMeasuredHeight();
                imageWidth = (int) (widthRatio * 1.0f / heightRatio
                        * imageHeight);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(imageWidth,
                    MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(imageHeight,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
