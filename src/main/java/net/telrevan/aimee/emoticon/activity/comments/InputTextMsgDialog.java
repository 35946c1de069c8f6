/*
 * A bottom-anchored dialog where the user types a comment next to a round avatar and hands it to
 * an OnTextSendListener. The constructor sets the window animation, then init() inflates the
 * layout, loads the avatar and wires every listener, then setLayout() sizes the window and asks
 * for the soft keyboard. The confirm icon, the comment area and the keyboard action send text of
 * at most maxNumber characters and dismiss. dismiss() resets mLastDiff and forwards to the
 * listener's dismiss. The dialog also closes when the keyboard collapses, on a tap outside, or on
 * Back.
 */
package net.telrevan.aimee.emoticon.activity.comments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.util.CommonUtils;
import net.telrevan.aimee.utils.HttpsUtil;
import net.telrevan.common.view.SystemBlackToast;

public class InputTextMsgDialog extends AppCompatDialog {
    private RelativeLayout rlDlg;
    private EditText messageTextView;
    private ImageView ivHead;
    /**
     * urlHead is the avatar address, rewritten by HttpsUtil.toHttps in init; tv_content becomes
     * the input's first hint.
     */
    private String urlHead, tv_content;
    private Context mContext;
    private InputMethodManager imm;
    private OnTextSendListener mOnTextSendListener;
    /**
     * Keyboard height seen on the previous layout pass, in pixels; 0 means no keyboard was
     * showing.
     */
    private int mLastDiff = 0;

    public InputTextMsgDialog(@NonNull Context context, String urlHead, String tv_content, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.urlHead = urlHead;
        this.tv_content = tv_content;
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        // init() assigns messageTextView, so setHint and the other members that touch views work
        // only after the constructor returns.
        init();
        setLayout();
    }

    private void init() {
        setContentView(R.layout.dialog_input_text_msg);
        messageTextView = findViewById(R.id.et_input_message);
        messageTextView.setHint(tv_content);
        ivHead = findViewById(R.id.iv_head);
        // The address is rewritten before Glide loads it; if the load fails, me_unlogin is shown
        // instead.
        urlHead = HttpsUtil.toHttps(urlHead);
        Glide.with(mContext).load(urlHead).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.me_unlogin).into(ivHead);
        LinearLayout rlInputDlg = findViewById(R.id.rl_inputdlg_view);

        // Focus here, together with SOFT_INPUT_STATE_VISIBLE in setLayout, makes the keyboard open
        // as soon as the dialog shows.
        messageTextView.requestFocus();
        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check fires at maxNumber itself, while sending rejects only longer text: at
                // 300 characters the toast appears, yet 300 > 300 is false, so the text can still
                // be sent.
                if (editable.length() >= maxNumber) {
                    new SystemBlackToast(mContext, CommonUtils.getString(R.string.comment_warning_limit));
                }
            }
        });
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.iv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before both checks, so "  hi  " is sent as "hi", and whitespace-only
                // input counts as empty and gets the empty warning.
                String content = messageTextView.getText().toString().trim();
                if (content.length() > maxNumber) {
                    new SystemBlackToast(mContext, CommonUtils.getString(R.string.comment_warning_limit));
                    return;
                }
                if (!TextUtils.isEmpty(content)) {

                    // The callback runs before dismiss(), so the listener sees onTextSend and then
                    // its own dismiss.
                    mOnTextSendListener.onTextSend(content);
                    imm.showSoftInput(messageTextView, 2);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    messageTextView.setText("");
                    dismiss();
                } else {
                    new SystemBlackToast(mContext, CommonUtils.getString(R.string.comment_warning_empty));
                }
                // Also clears the text on the empty path, so leftover whitespace does not stay in
                // the field.
                messageTextView.setText(null);
            }
        });
        // A later setOnClickListener on this same view replaces this one, so a tap on
        // rl_inputdlg_view runs the listener set further down.
        findViewById(R.id.rl_inputdlg_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = messageTextView.getText().toString().trim();
                if (content.length() > maxNumber) {
                    new SystemBlackToast(mContext, CommonUtils.getString(R.string.comment_warning_limit));
                    return;
                }
                if (!TextUtils.isEmpty(content)) {

                    mOnTextSendListener.onTextSend(content);
                    imm.showSoftInput(messageTextView, 2);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    messageTextView.setText("");
                    dismiss();
                } else {
                    new SystemBlackToast(mContext, CommonUtils.getString(R.string.comment_warning_empty));
                }
                messageTextView.setText(null);
            }
        });
        // The comment area uses the same trimmed send path as the confirm icon.
        findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = messageTextView.getText().toString().trim();
                if (content.length() > maxNumber) {
                    new SystemBlackToast(mContext, CommonUtils.getString(R.string.comment_warning_limit));
                    return;
                }
                if (!TextUtils.isEmpty(content)) {

                    mOnTextSendListener.onTextSend(content);
                    imm.showSoftInput(messageTextView, 2);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    messageTextView.setText("");
                    dismiss();
                } else {
                    new SystemBlackToast(mContext, CommonUtils.getString(R.string.comment_warning_empty));
                }
                messageTextView.setText(null);
            }
        });
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Unlike the buttons, this path checks the untrimmed length. Whitespace-only text
                // passes the empty check, and the text is given to onTextSend before dismissing.
                switch (i) {
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:
                        if (messageTextView.getText().length() > maxNumber) {
                            new SystemBlackToast(mContext, CommonUtils.getString(R.string.comment_warning_limit));
                            return true;
                        }
                        if (messageTextView.getText().length() > 0) {
                            mOnTextSendListener.onTextSend(messageTextView.getText().toString());
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                            dismiss();
                        } else {
                            new SystemBlackToast(mContext, CommonUtils.getString(R.string.comment_warning_empty));
                        }

                        return true;

                    default:
                        return false;
                }
            }
        });
        // Returning false leaves every key for the EditText to handle normally; the listener only
        // logs.
        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });
        rlDlg = findViewById(R.id.rl_outside_view);
        // The clicked view passed in here is rl_outside_view itself, so its id never equals
        // rl_inputdlg_view and a tap on it dismisses.
        rlDlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != R.id.rl_inputdlg_view)
                    dismiss();
            }
        });
        // Watches the input strip's layout to tell when the keyboard goes away.
        rlInputDlg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Root height minus the bottom of the visible frame estimates the keyboard height:
                // with a 2000 px root and a visible bottom of 1200, the result is 800; with the
                // keyboard closed, the bottom is 2000 and the result is 0.
                final int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                // Needs a positive previous value, so an early layout before the keyboard appears
                // does not close the dialog; only a drop from, say, 800 to 0 does.
                if (heightDiff <= 0 && mLastDiff > 0) {
                    dismiss();
                }
                mLastDiff = heightDiff;
            }
        });

        // A tap on the input strip hides the keyboard and closes the dialog without sending.
        rlInputDlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                dismiss();
            }
        });
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first Back event counts, not auto-repeats; returning false still lets
                // the dialog run its own Back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    InputTextMsgDialog.this.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so init's listeners already see 300;
     * they read the field again each time they fire.
     */
    private int maxNumber = 300;

    /**
     * 显示dialog的方法
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * 设置dialog显示的位置及宽高比例
     */
    private void setLayout() {
        // Anchored at the bottom with full width and content height, so the dialog sits just above
        // the keyboard.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager wm = getWindow().getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);
        setCancelable(true);
        // Asks for the keyboard to open when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting makes the next show start from "no keyboard", so a first layout with a height
        // difference of 0 cannot close the dialog straight away.
        mLastDiff = 0;
        // Every dismiss path reaches this, including Back, outside taps, keyboard collapse and a
        // successful send.
        if (this.mOnTextSendListener != null)
            this.mOnTextSendListener.dismiss();
    }

    /**
     * onTextSend receives the text to post: trimmed from the click handlers, as typed from the
     * keyboard action; dismiss is called whenever the dialog closes.
     */
    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }

    /**
     * Replaces the hint set from tv_content in init.
     */
    public void setHint(String hint) {
        messageTextView.setHint(hint);

    }

    @SuppressLint("SetTextI18n")
    public void setMaxNumber(int maxNumber) {
    }

    /**
     * The send paths call this listener directly, so it must be set before the user can submit.
     */
    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }
}
