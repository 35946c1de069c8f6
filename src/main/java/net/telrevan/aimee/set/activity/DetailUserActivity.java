/*
 * Loads the stored user info into the profile form, lets the user change the nickname, gender and
 * birthday, and sends those fields in a new UserInfoBean through RequestManage.saveUserInfo. The
 * birthday lives in the year, month and day strings: onCreate fills them from the stored user, the
 * date picker replaces them, and showBirthday and save read them. The signature row is only
 * displayed here, and onResume refreshes it from the stored user after the signature screen
 * returns.
 */
package net.telrevan.aimee.set.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.raltanor.networks.ServerErrorTypes;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.BaseBeanUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.HttpsUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.UIUtil;

/**
 * The logged-in user's profile: nickname, gender and birthday are edited here and saved through
 * RequestManage.saveUserInfo; the signature row opens UpdateUserSignActivity.
 */
public class DetailUserActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headView;
    private EditText nickNameEdit;
    private RadioButton maleButton, femaleButton;
    private TextView birthdayText, signText;
    /**
     * One-based parts of the birthday as strings; all null while no birthday is set.
     */
    private String year, month, day;

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_user_activity);
        headView = findViewById(R.id.detail_user_head);
        nickNameEdit = findViewById(R.id.detail_user_nickname);
        maleButton = findViewById(R.id.detail_user_male);
        femaleButton = findViewById(R.id.detail_user_female);
        birthdayText = findViewById(R.id.detail_user_birthday);
        signText = findViewById(R.id.detail_user_sign);
        findViewById(R.id.detail_user_back).setOnClickListener(this);
        findViewById(R.id.detail_user_save).setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        signText.setOnClickListener(this);

        UserInfoBean user = UserInfoManager.instance().getUserInfo();
        Glide.with(this).load(HttpsUtil.toHttps(user.UserIcon)).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.me_unlogin).into(headView);
        nickNameEdit.setText(user.NickName == null ? "" : user.NickName);
        // A gender that matches neither constant leaves both buttons unchecked.
        if (UserInfoManager.Man.equals(user.UserGender)) {
            maleButton.setChecked(true);
        } else if (UserInfoManager.Woman.equals(user.UserGender)) {
            femaleButton.setChecked(true);
        }
        // The server answers 0 for a birthday that was never set: it stays empty.
        if (!"0".equals(user.Birthday_Year)) {
            year = user.Birthday_Year;
            month = user.Birthday_Month;
            day = user.Birthday_Day;
        }
        showBirthday();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The signature is saved by its own screen; show what is stored now.
        String sign = UserInfoManager.instance().getUserInfo().UserSign;
        // The literal text "null" is treated like a missing signature; anything else is decoded
        // for display.
        signText.setText(sign == null || sign.equals("null") ? "" : BaseBeanUtil.decodeText(sign));
    }

    private void showBirthday() {
        // If any part is missing, the row shows nothing rather than a partial date.
        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
            birthdayText.setText("");
        } else {
            birthdayText.setText(year + "-" + month + "-" + day);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detail_user_back) {
            finish();
        } else if (id == R.id.detail_user_save) {
            save();
        } else if (id == R.id.detail_user_sign) {
            Intent intent = new Intent(this, UpdateUserSignActivity.class);
            // Hands the signature shown here to the edit screen as its starting text.
            intent.putExtra("USER_SIGN", signText.getText().toString());
            startActivity(intent);
        } else if (id == R.id.detail_user_birthday) {
            // Falls back to the year 2000, month 1 and day 1 when no birthday is set. The stored
            // month is one-based and the picker is zero-based, so stored month 3 opens as picker
            // month 2 and comes back as 2 + 1 = 3.
            int y = parse(year, 2000), m = parse(month, 1), d = parse(day, 1);
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                    year = "" + pickedYear;
                    month = "" + (pickedMonth + 1);
                    // Parts are stored without zero padding, which is how showBirthday prints
                    // them.
                    day = "" + pickedDay;
                    showBirthday();
                }
            }, y, m - 1, d).show();
        }
    }

    /**
     * A null or non-numeric string makes parseInt throw, so the fallback is returned.
     */
    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private void save() {
        // Checks the network before validating, so nothing is checked or sent while offline.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.showNoNetworkToast();
            return;
        }
        String nickName = nickNameEdit.getText().toString().trim();
        // The nickname is trimmed first, so a name of only spaces counts as empty and is refused.
        if (nickName.length() == 0) {
            nickNameEdit.setError(getString(R.string.profile_nickname_empty));
            return;
        }
        // Only fields set here go into the request: gender stays unset when neither button is
        // checked, and the birthday is sent only when a year exists.
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.NickName = nickName;
        if (maleButton.isChecked()) {
            userInfo.UserGender = UserInfoManager.Man;
        } else if (femaleButton.isChecked()) {
            userInfo.UserGender = UserInfoManager.Woman;
        }
        if (!TextUtils.isEmpty(year)) {
            userInfo.Birthday_Year = year;
            userInfo.Birthday_Month = month;
            userInfo.Birthday_Day = day;
        }
        // The loading dialog is dismissed in both callbacks below.
        UIUtil.getInstance().showLoading(this, null);
        RequestManage.Inst(this).saveUserInfo(userInfo, new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                UIUtil.getInstance().dismissDialog();
                finish();
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                UIUtil.getInstance().dismissDialog();
                // An expired token logs the user out instead of showing a server error.
                if (types == ServerErrorTypes.TOken_over) {
                    LogOutManager.getInstance().userLogOut(DetailUserActivity.this);
                    return;
                }
                UIUtil.showServerError(types);
            }
        });
    }
}
