/*
 * Shows an underlined text field with autocomplete that serves as either an account or a password
 * input, chosen by setType. Focus changes, text changes and taps update the icons shown inside the
 * field and report to one optional CustomEditViewListener. Both focus and text changes go through
 * setDrawable, which shows the right-hand delete icon only while the field has focus and holds
 * text. A tap on that icon clears the text. The listener also hears whether the text length is
 * from 6 to 20 characters.
 */
package net.telrevan.aimee.set.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.language.control.LanguageManager;

public class CustomEditView extends AutoCompleteTextView {

	public boolean mHasFocus;
	private final static int lineColor = 0xccffffff;
	private final static int lineColorFocus = 0x99ffffff;
	private final static int lineColorError = 0x99ffffff;
	private Paint mPaint;
	private Drawable drawableLeft;
	private Drawable drawableRight;
	/**
	 * Single optional callback target; every call to it is guarded by a null check, so it may stay
	 * unset.
	 */
	private CustomEditViewListener listener;
	private Context mContext;

	public static final int TYPE_ACCOUNT_CUSTOM_EDIT = 101;
	public static final int TYPE_PASSWORD_CUSTOM_EDIT = 102;

	/**
	 * Holds 0 until setType runs, which selects the account setup in initAttrByType.
	 */
	private int type;

	public CustomEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public CustomEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public CustomEditView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The underline is one pixel high at y = height - 1, so it stays inside the view's bounds.
		canvas.drawLine(0, getHeight() - 1, getMaxWidth(), getHeight() - 1, mPaint);
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setStrokeWidth(1);
		mPaint.setAntiAlias(true);
		mPaint.setColor(lineColor);
		// A threshold of 1 lets suggestions appear after the first typed character.
		setThreshold(1);
		setBackgroundColor(Color.TRANSPARENT);
		drawableRight = mContext.getResources().getDrawable(R.drawable.login_delete_icon);
		setFocusListener();
	}

	/**
	 * The language check picks the account icon and hint first. The password branch runs after it
	 * and overwrites both, so its order matters.
	 */
	private void initAttrByType() {
		if (LanguageManager.getLanguageId() != 0) {
			setHint(R.string.set_login_mail);
			drawableLeft = mContext.getResources().getDrawable(R.drawable.login_mail);
		} else {
			drawableLeft = mContext.getResources().getDrawable(R.drawable.login_phone_mail);
			setHint(R.string.set_e_mail);
		}

		if (type == TYPE_PASSWORD_CUSTOM_EDIT) {
			drawableLeft = mContext.getResources().getDrawable(R.drawable.login_password);
			this.setTypeface(Typeface.DEFAULT);
			setHint(R.string.set_password);
		}
	}

	/**
	 * Until setType has run, drawableLeft is null and no left icon is shown. The right icon is set
	 * only when focused and non-empty, which is also what onTouchEvent uses to detect a delete
	 * tap.
	 */
	private void setDrawable() {
		if (mHasFocus) {
			if (this.length() < 1) {
				setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
			}

		} else {
			setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
		}
		setCompoundDrawablePadding(this.getResources().getDimensionPixelOffset(R.dimen.dimen_7_dip));
	}

	private void setFocusListener() {
		this.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (listener != null) {
					listener.hasFocus((CustomEditView) v, hasFocus);
				}
				// The field must be stored before setDrawable, which reads it to decide whether
				// the delete icon shows.
				mHasFocus = hasFocus;
				setDrawable();
				invalidate();
			}
		});
	}

	public void setType(int type) {
		this.type = type;
		initAttrByType();
		setDrawable();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		setDrawable();
		String string = text.toString();
		// The bounds are inclusive: "abc123" (6 chars) reports true, and a 21-character text
		// reports false.
		if (string.length() >= 6 && string.length() <= 20) {
			if (listener != null) {
				listener.isComplete(this, true);
			}
		} else {
			if (listener != null) {
				listener.isComplete(this, false);
			}
		}

		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	private boolean checkAccount() {
		String text = this.getText().toString();
		if (!text.equals("")) {
			if (text.matches("^[a-zA-Z0-9_]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$")) {
				if (listener != null) {
					listener.isAccountCorrect(this, true);
				}
				return true;
			}
			if (text.matches("^[0-9]+$")) {
				if (listener != null) {
					listener.isAccountCorrect(this, true);
				}
				return true;
			}
		}
		if (listener != null) {
			listener.isAccountCorrect(this, false);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// a tap near the right edge hits the delete icon and clears the text
		if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP) {
			// The hit zone is a fixed 70 raw pixels, not density-scaled, and is checked only while
			// the icon is shown. The event still goes to super afterwards.
			if ((int) event.getX() > this.getWidth() - 70) {
				this.setText("");
				setDrawable();
			}
		}

		return super.onTouchEvent(event);
	}

	public void setListener(CustomEditViewListener listener) {

		this.listener = listener;
	}

	public interface CustomEditViewListener {
		void hasFocus(CustomEditView v, boolean isFocus);

		void isAccountCorrect(CustomEditView v, boolean correct);

		void isComplete(CustomEditView customEditView, boolean b);
	}

	// 当输入账号的时候 自动添加邮箱后缀
	private String[] autoStrings = new String[] { "@163.com", "@qq.com", "@126.com", "@sina.com", "@gmail.com" };

	// 自定义的自动填充适配器
	private class CustomAutoCompleteAdapter extends ArrayAdapter<String> {
		private int resourceId;

		public CustomAutoCompleteAdapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);
			resourceId = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The item layout must contain a TextView with id tv, and recycled views are reused as
			// they are.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tv);
			String text = CustomEditView.this.getText().toString();
			int atPosition = text.indexOf("@");
			if (atPosition != -1) {
				text = text.substring(0, atPosition);
			}
			text += getItem(position);
			textView.setText(text);
			return convertView;
		}

	}
}
