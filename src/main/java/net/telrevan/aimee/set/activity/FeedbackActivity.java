/*
 * Checks that the feedback text is not empty and that the network is up, then sends the text, the
 * trimmed email and a user id through RequestManage.AddUserFeedback under a loading dialog.
 * Success shows a toast and closes the screen; failure shows the server error and keeps the form.
 */
package net.telrevan.aimee.set.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

/**
 * Feedback form: the text and an optional email go to the server through
 * RequestManage.AddUserFeedback, with the user's id when logged in (0 otherwise).
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit, emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        contentEdit = findViewById(R.id.feedback_content);
        emailEdit = findViewById(R.id.feedback_email);
        findViewById(R.id.feedback_back).setOnClickListener(this);
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_back) {
            finish();
        } else if (v.getId() == R.id.feedback_send) {
            send();
        }
    }

    private void send() {
        String content = contentEdit.getText().toString().trim();
        // Text that is empty after trimming is refused before the network is checked.
        if (content.length() == 0) {
            contentEdit.setError(getString(R.string.feedback_content_empty));
            return;
        }
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.showNoNetworkToast();
            return;
        }
        // Logged-out users send user id 0.
        int userId = UserInfoManager.isLogin() ? UserInfoManager.instance().getUserIntId() : 0;
        UIUtil.getInstance().showLoading(this, null);
        // The email is trimmed and may be empty; the form requires only the feedback text.
        RequestManage.Inst(this).AddUserFeedback(content, userId, "", emailEdit.getText().toString().trim(), new BaseReqListener<SSBaseBeans>() {
            @Override
            public void onFail(ServerErrorTypes types) {
                UIUtil.getInstance().dismissDialog();
                // The screen stays open with the text still entered, so the user can send again.
                UIUtil.showServerError(types);
            }

            @Override
            public void onSuccess(SSBaseBeans result) {
                UIUtil.getInstance().dismissDialog();
                // The toast is created before finish, so it still shows after the screen closes.
                new SystemBlackToast(FeedbackActivity.this, getString(R.string.feedback_sent));
                finish();
            }
        });
    }
}
