package net.telrevan.aimee.set.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import net.telrevan.aimee.R;

/**
 * Account input of the login screens: an icon on the left (setDrawable) and, while focused and
 * not empty, a clear icon on the right that empties the field when tapped.
 */
public class LoginEditText extends AppCompatEditText {
    private Drawable drawableLeft;
    private Drawable drawableRight;
    private boolean mHasFocus;

    public LoginEditText(Context context) {
        super(context);
        init();
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        drawableRight = getContext().getResources().getDrawable(R.drawable.login_delete_icon);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mHasFocus = hasFocus;
                setDrawable();
            }
        });
    }

    /** Sets the left icon (null for none) and refreshes the icons. */
    public void setDrawable(Drawable left) {
        drawableLeft = left;
        setDrawable();
    }

    /** Shows the clear icon only while focused with text. */
    public void setDrawable() {
        Drawable right = mHasFocus && length() > 0 ? drawableRight : null;
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, right, null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (drawableRight != null) {
            setDrawable();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int iconStart = getWidth() - getPaddingRight() - getCompoundDrawables()[2].getIntrinsicWidth();
            if (event.getX() >= iconStart) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
