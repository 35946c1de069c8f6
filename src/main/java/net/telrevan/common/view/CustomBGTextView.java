/*
 * Draws the view's text over a red badge and widens the view to fit: a circle for short text, a
 * pill for longer text. setText copies the current color, size and typeface into a paint. onDraw
 * picks the badge shape and draws the text with that paint instead of TextView's own drawing. The
 * paints and bounds rect are static, so the last setText on any instance decides how every badge's
 * text looks.
 */
package net.telrevan.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.raltanor.utils.Util;

import net.telrevan.aimee.utils.GetPhoneInfo;

/**
 * 自适应文本长度的自定义红色背景TextView
 */
public class CustomBGTextView extends TextView {
    /**
     * 8dp, used as both sides of the badge when the text has no width. It stays 0 in the layout
     * editor, because the constructor returns early there.
     */
    private int minSize;
    private static final Paint bgPaint;
    private static final TextPaint textPaint;
    private static final Rect textBounds;

    static {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#fd4838"));
        textPaint = new TextPaint();
        textBounds = new Rect();
    }

    public CustomBGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }

        // setTextAlignment exists from API 17; older releases center by gravity.
        if (GetPhoneInfo.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        } else {
            setGravity(Gravity.CENTER);
        }

        minSize = Util.dip2px(context, 8.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getText() != null) {
            String text = getText().toString();

            float textWidth = getPaint().measureText(text);
            float space = getPaint().measureText("   ");

            int viewHeight;
            int radius;
            int viewWidth;

            // Empty text draws a fixed 8dp dot. Otherwise the height is kept, and the width is the
            // text plus three spaces, never less than the height.
            if (textWidth <= 0) {
                viewWidth = minSize;
                viewHeight = minSize;

                radius = viewWidth / 2;
            } else {
                viewHeight = getHeight();
                radius = viewHeight / 2;

                viewWidth = Math.max((int) textWidth + (int) space, viewHeight);
            }

            // For example, height 40, text 20 and spaces 9 give width max(29, 40) = 40: one circle
            // of radius 20. Text 60 gives width 69: end circles at x 20 and 49, joined by a rect
            // from 20 to 49.
            if (viewWidth == viewHeight) {  //宽高相等时画圆
                // setWidth runs only when the width changed, since it requests a new layout and so
                // another draw.
                if (viewWidth != getWidth()) {
                    setWidth(viewWidth);
                }
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, bgPaint);
            } else {
                if (viewWidth != getWidth()) {
                    setWidth(viewWidth);
                }
                canvas.drawCircle(radius, radius, radius, bgPaint);
                canvas.drawRect(radius, 0, viewWidth - radius, radius * 2, bgPaint);
                canvas.drawCircle(viewWidth - radius, radius, radius, bgPaint);
            }

            //这部分代码是为了让文本在背景中水平垂直居中
            TextPaint paint = textPaint;
            int length = text.length();
            Rect rect = textBounds;
            paint.getTextBounds(text, 0, length, rect);
            int textHeight = rect.height();
            // The paint aligns to center, so x is the middle minus the bounds' left offset; the
            // baseline sits half the glyph height below the middle.
            canvas.drawText(text, viewWidth / 2.0f - rect.left, viewHeight / 2.0f + textHeight / 2.0f, paint);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // A null text skips copying the style into the shared paint.
        if (text == null) {
            super.setText(text, type);
            return;
        }

        ColorStateList colors = getTextColors();
        TextPaint paint = this.textPaint;
        paint.setColor(colors.getDefaultColor());
        paint.setTextSize(getTextSize());
        paint.setTypeface(getTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        super.setText(text, type);
    }
}
