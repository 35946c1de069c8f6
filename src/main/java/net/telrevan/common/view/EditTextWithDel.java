/*
 * An EditText that shows a delete icon at its right end while it is focused and holds text;
 * tapping the icon clears the text. Focus changes, text changes and init all run updateDeleteIcon.
 * That method sets the right-hand drawable from the focused flag and the text length.
 */
package net.telrevan.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import net.telrevan.aimee.R;

public class EditTextWithDel extends EditText {
    public boolean focused;
    public Context context;
    public Drawable deleteIcon;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void setupFocusListener() {
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean has_focus) {
                focused = has_focus;
                updateDeleteIcon();
            }
        });
    }

    public void init() {
        // The icon is loaded before the first updateDeleteIcon call, so the right slot gets a real
        // drawable once focus arrives.
        deleteIcon = context.getResources().getDrawable(R.drawable.delete);
        setupFocusListener();
        updateDeleteIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDeleteIcon();
    }

    /**
     * The clear icon shows only while focused and non-empty; it is refreshed on focus changes,
     * text changes and at init.
     */
    public void updateDeleteIcon() {
        // Each call sets all four compound drawables, so any left, top or bottom drawable set in
        // XML or elsewhere is cleared.
        if (focused) {
            if (length() < 1) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (deleteIcon != null) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // For example, width 600 gives a hit zone for x above 545. Clearing the text fires
                // onTextChanged, which hides the icon again.
                int x = (int) ev.getX();
                // The hit area is a fixed 55 raw pixels from the right edge, checked only while
                // the icon is showing; the touch still goes on to super.
                if (x > getWidth() - 55 && getCompoundDrawables()[2] == deleteIcon) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
