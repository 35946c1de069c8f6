/*
 * Lets a guest user link their account to Facebook, a phone number or an email address. Tapping
 * phone or email logs an event, opens the phone/email binding screen with a mode constant and
 * closes this one. Tapping Facebook logs an event, shows a cancellable loading dialog and starts
 * the SDK login. A successful login sends the returned user id and the stored user token in a bind
 * request, and the screen then sets a result code and closes. The fbLoginIsCancel flag links the
 * loading dialog's cancel callback to the login listener, so a login that finishes after the
 * dialog was cancelled is ignored.
 */
package net.telrevan.aimee.set.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.set.entity.local.APP;
import net.telrevan.aimee.set.entity.local.FBInfo;
import net.telrevan.aimee.set.entity.remote.BindOtherAccountResponse;
import net.telrevan.aimee.set.operators.SetUIManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.request.BindOtherAccountRequest;
import net.telrevan.aimee.set.util.CommonUti;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.mshare.enties.MUserInfo;
import net.telrevan.mshare.facebook.MShareSDK;
import net.telrevan.mshare.facebook.bean.BusinessIDs;
import net.telrevan.mshare.facebook.bean.FBUserInfo;
import net.telrevan.mshare.facebook.listeners.OnLoginListener;

/**
 * 游客绑定账号界面
 */
public class UserBindingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout all_layout;
    private LinearLayout foreign_layout;
    private TextView set_foreign_fb;
    private TextView set_foreign_phone;
    private TextView set_foreign_email;
    /**
     * Set true by the loading dialog's cancel callback and reset to false at the start of every
     * fbAuth call, so an earlier cancel does not block a new attempt.
     */
    private boolean fbLoginIsCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_binding_activity);
        // Stretches the window to full width and height whatever size the theme or layout would
        // give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        all_layout = (RelativeLayout) findViewById(R.id.all_layout);
        foreign_layout = (LinearLayout) findViewById(R.id.foreign_layout);
        set_foreign_fb = (TextView) findViewById(R.id.set_foreign_fb);
        set_foreign_phone = (TextView) findViewById(R.id.set_foreign_phone);
        set_foreign_email = (TextView) findViewById(R.id.set_foreign_email);

        all_layout.setOnClickListener(this);
        set_foreign_fb.setOnClickListener(this);
        set_foreign_phone.setOnClickListener(this);
        set_foreign_email.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_layout:
                // Tapping the background area hides the soft keyboard.
                hideSoftInput(all_layout);
                break;
            case R.id.set_foreign_fb:
                EventManager.instance.logEvent(EventTypes.Visitor_Bind_Btn_Facebook);
                // Passing true makes fbAuth use loginWithActivity instead of login.
                fbAuth(true);
                break;
            case R.id.set_foreign_phone:
                EventManager.instance.logEvent(EventTypes.Visitor_Bind_Btn_Phone);
                SetUIManager.getinstance().entryVisitorBindPhoneEmailActivity(context, CommonUti.BINDING_PHONE);
                // Closes this screen after starting the next one, so back navigation from the
                // phone/email screen does not return here.
                finish();
                break;
            case R.id.set_foreign_email:
                EventManager.instance.logEvent(EventTypes.Visitor_Bind_Btn_Email);
                SetUIManager.getinstance().entryVisitorBindPhoneEmailActivity(context, CommonUti.BINDING_EMAIL);
                finish();
                break;
            default:
                break;
        }
    }

    private void hideSoftInput(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method reports itself active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit (bind result, phone/email choice, back press), so all of them play
        // the same fade transition.
        overridePendingTransition(R.anim.fade_in_hold, R.anim.hide_out);
    }

    private void fbAuth(boolean isAutoFacebook) {
        fbLoginIsCancel = false;
        // Cancelling the dialog only sets the flag; the SDK login keeps running, and its later
        // result is dropped in onLoginWithUser.
        UIUtil.getInstance().showLoading(context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                fbLoginIsCancel = true;
            }
        });

        OnLoginListener onLoginListener = new OnLoginListener() {
            @Override
            public void onCancel() {
                // Both cancel and error close the loading dialog and show a toast but leave the
                // screen open for another choice.
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(context, getResources().getString(R.string.auth_cancel));
            }

            @Override
            public void onError(String reason) {
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(context, getResources().getString(R.string.failed_to_login));
            }

            @Override
            public void onLoginWithUser(MUserInfo userInfo) {
                //关闭loading
                UIUtil.getInstance().dismissDialog();
                // The user cancelled the loading dialog before the SDK answered, so no bind
                // request is sent and the cancel toast is shown.
                if (fbLoginIsCancel) {
                    new SystemBlackToast(context, getResources().getString(R.string.auth_cancel));
                    return;
                }
                if (userInfo == null) {
                    //关闭loading
                    UIUtil.getInstance().dismissDialog();
                    new SystemBlackToast(context, getResources().getString(R.string.failed_to_login));
                    return;
                }

                // For a Facebook user, one FBInfo is built per business id, copying its user id
                // and its app id, name and namespace; two BusinessIDs give two entries.
                List<FBInfo> fbInfos = new ArrayList<FBInfo>();
                if (userInfo instanceof FBUserInfo) {

                    for (BusinessIDs ids : ((FBUserInfo) userInfo).businessIds) {
                        FBInfo info = new FBInfo();
                        info.UserID = ids.getUserId();

                        APP app = new APP();
                        app.AppID = ids.getApp().getAppId();
                        app.AppName = ids.getApp().getAppName();
                        app.AppNameSpace = ids.getApp().getAppNamespace();
                        info.APP = app;
                        fbInfos.add(info);
                    }
                }


                //绑定fb帐号
                bindOtherAccountRequest(userInfo.userId, "Facebook");
            }

            @Override
            public void onLogout() {
                UIUtil.getInstance().dismissDialog();
                if (fbLoginIsCancel) {
                    return;
                }
            }
        };
        // Chooses between the two SDK login entry points; onClick always passes true.
        if (isAutoFacebook) {
            MShareSDK.loginWithActivity(context, onLoginListener);
        } else {
            MShareSDK.login(context, onLoginListener);
        }
    }

    /**
     * The email parameter receives the logged-in user's userId from onLoginWithUser, and platform
     * is the literal "Facebook"; the request also carries the current user token.
     */
    private void bindOtherAccountRequest(String email, String platform) {
        UserInfoManager.instance().getUserName();
        BindOtherAccountRequest mBindOtherAccountRequest = new BindOtherAccountRequest(context,
                UserInfoManager.instance().getUserToken(), email, platform);
        mBindOtherAccountRequest.bindOtherAccountRequest(new BindOtherAccountRequest.BindOtherAccountListener() {
            @Override
            public void succeed(final BindOtherAccountResponse bean) {
                // The success callback is moved onto the UI thread before it dismisses the dialog,
                // shows a toast or finishes the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        // Status 113011 adds the "already bound" toast, but the screen still sets
                        // the BINDING_FACEBOOOK result and closes, as it does for every other
                        // status code.
                        if (bean.StatusCode == 113011) {
                            new SystemBlackToast(context, getResources().getString(R.string.guest_register_facebookaccountalreadybound));
                        }
                        setResult(CommonUti.BINDING_FACEBOOOK);
                        finish();
                    }
                });
            }

            @Override
            public void fail() {
                // On failure the dialog is dismissed on the callback's own thread and only the
                // generic data error toast is posted to the UI thread. The screen stays open.
                UIUtil.getInstance().dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showDataErrorToast();
                    }
                });
            }
        });
    }
}
