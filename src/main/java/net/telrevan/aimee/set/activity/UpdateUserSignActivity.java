/*
 * Lets a signed-in user edit a personal sign of up to maxLen characters and save it to the server.
 * onCreate takes the current sign from the USER_SIGN intent extra, cuts it to fit, and fills the
 * editor and the remaining-count label before it attaches the listeners. The text watcher keeps
 * the editor within maxLen, refreshes the count and copies the trimmed text into userSign. The
 * toolbar's right action encodes userSign and sends it through RequestManage. The static instance
 * lets the save callback finish the current screen once the request succeeds.
 */
package net.telrevan.aimee.set.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.networks.ServerErrorTypes;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.aimee.utils.BaseBeanUtil;
import net.telrevan.common.view.CustomToolbarFeed;

public class UpdateUserSignActivity extends BaseActivity {

    private EditText sign_editText;
    private CustomToolbarFeed titleView;
    private TextView numberText;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this screen, so
     * destroying an older instance does not wipe a newer one.
     */
    public static UpdateUserSignActivity instance;
    /**
     * Holds the text that is sent on save; before any edit it holds the intent extra, cut in
     * onCreate only when it is non-empty and not the literal "null".
     */
    private String userSign = "";
    /**
     * Used as the plain character cap by the watcher and onCreate, and as the weighted budget in
     * getUserSign.
     */
    private int maxLen = 140; // 最大字数为140,修改字符上限只需调整此字段

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private int length;

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Shows the remaining count from the length before the edit; afterTextChanged then
        // overwrites it with the count after the edit.
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;

            numberText.setText(String.valueOf(maxLen-s.length()));
        }

        // Enforces the cap after every change. Its own setText call runs it again, and that second
        // pass sees at most maxLen chars, so it only updates the count and userSign.
        public void afterTextChanged(Editable s) {

            editStart = sign_editText.getSelectionStart();
            editEnd = sign_editText.getSelectionEnd();
            length = s.length();

            if (length > maxLen) {
                // Removes the excess chars just before the cursor, or from the end when the
                // cursor is too near the start, when the text goes past maxLen.
                int excess = length - maxLen;
                // Example with maxLen 140: pasting 5 chars so that the cursor ends at 145 gives
                // excess 5 and start 140, so exactly the pasted tail 140..145 is removed and the
                // cursor is put back at 140.
                int start = editEnd - excess;
                if (start >= 0) {
                    s.delete(start, editEnd);
                } else {
                    // Example: length 145 with the cursor at 3 gives start -2, so the last 5 chars
                    // (140..145) are cut instead and the cursor stays at 3.
                    start = Math.max(0, Math.min(editEnd, maxLen));
                    s.delete(maxLen, length);
                }

                // setText re-enters this watcher, so keep the cursor position locally
                int selection = start;
                sign_editText.setText(s);
                sign_editText.setSelection(selection);

                numberText.setText(String.valueOf(0));
            } else {
                numberText.setText(String.valueOf(maxLen - length));
            }
            // Trimmed, so leading and trailing spaces count toward the cap in the editor but are
            // not saved.
            userSign = s.toString().trim();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.set_user_sign_edit_activity);
        if (getIntent()!=null){
            userSign =getIntent().getStringExtra("USER_SIGN");
        }
        sign_editText = findViewById(R.id.sign_editText);
        titleView =  findViewById(R.id.sign_title);
        numberText = findViewById(R.id.textNumber);


        // The literal value "null" is treated as no sign, and the full maxLen is shown
        // as remaining.
        if (!TextUtils.isEmpty(userSign) && !userSign.equals("null")) {
            // Truncation here is weighted, so the result is then cut to maxLen plain chars.
            userSign = getUserSign(userSign);
            if (userSign.length() > maxLen) {
                userSign = userSign.substring(0, maxLen);
            }
            sign_editText.setText(userSign);

            sign_editText.setSelection(userSign.length());
            numberText.setText(String.valueOf(maxLen - userSign.length())); // 剩余字符
        }else{
            numberText.setText(String.valueOf(maxLen)); // 剩余字符
        }

        // Attached after the prefill, so the initial setText does not pass through the watcher's
        // cap logic.
        setAllViewListener();

    }


    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    // 去点多输入的字符
    private String getUserSign(CharSequence probuf) {
        StringBuilder con = new StringBuilder();

        double length = 0;
        for (int i = 0; i < probuf.length(); i++) {
            char temp = probuf.charAt(i);

            Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]");
            Matcher m = p.matcher(String.valueOf(temp));

            if (m.matches()) {
                length += 1;
            } else {
                length += 0.5;
            }

            con.append(temp);

            if (length >= maxLen) {
                break;
            }
        }
        return con.toString();
    }

    // 获取输入字符的长度
    private int getInputLength(CharSequence probuf) {
        double length = 0;
        for (int i = 0; i < probuf.length(); i++) {
            char temp = probuf.charAt(i);

            Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]");
            Matcher m = p.matcher(String.valueOf(temp));

            if (m.matches()) {
                length += 1;
            } else {
                length += 0.5;
            }
        }
        return (int) Math.ceil(length);
    }


    /**
     * Sends userSign only when GetPhoneInfo reports a network; otherwise it shows a toast and
     * nothing is sent.
     */
    private void updateContent() {
        if (GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.getInstance().showLoading(this, null);
            UserInfoBean userInfo = new UserInfoBean();
            // Only UserSign is set on this bean, and it goes through BaseBeanUtil.encodeString
            // first.
            userInfo.UserSign = BaseBeanUtil.encodeString(userSign);

            RequestManage.Inst(this).saveUserInfo(userInfo, new RequestManage.OnLoginListerner() {
                @Override
                public void onSuccse() {
                    UIUtil.getInstance().dismissDialog();
                    // Reads the static instance rather than the enclosing screen, so nothing is
                    // finished once onDestroy has cleared it.
                    Activity activity = instance;
                    if (activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void onFail(ServerErrorTypes types) {
                    UIUtil.getInstance().dismissDialog();
                    // An expired-token error logs the user out instead of showing the server
                    // error.
                    if(types== ServerErrorTypes.TOken_over){
                        LogOutManager.getInstance().userLogOut(context);
                        return;
                    }
                    UIUtil.showServerError(types);
                }
            });

            UIUtil.getInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, instance.getResources().getString(R.string.loading_load), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
        } else {
            UIUtil.showNoNetworkToast();
        }
    }

    public void setAllViewListener() {
        //点击事件监听
        titleView.setTitleListener(new CustomToolbarFeed.TitleOnClickListener() {
            //左视图监听
            @Override
            public void setLeftViewListener() {
                finish();
            }

            //右视图监听
            @Override
            public void setRightViewListener() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("moman_user_detail_editname_finish", "click");
                Util.addVersionCodeParam(UpdateUserSignActivity.this, "event_user_detail", "moman_user_detail_editname_finish", map);
                updateContent();
            }
        });

        sign_editText.addTextChangedListener(textWatcher);

    }
}
