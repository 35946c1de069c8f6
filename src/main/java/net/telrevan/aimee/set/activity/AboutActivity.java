/*
 * Builds the About screen: a version line made from the package version name plus an optional
 * build code read from manifest metadata, and three tappable rows. onCreate wires every row to the
 * single onClick, which dispatches on the view id. The three actions open a fixed external page,
 * open the website with language, version code, platform and device IMEI as query parameters, or
 * handle account deletion. Deletion is offered only to a logged-in user, through a confirm dialog;
 * otherwise the row starts sign-in. A confirmed deletion calls getUnregister, which sends the user
 * token and, on success, logs out locally and signs out of Google and Firebase.
 */
package net.telrevan.aimee.set.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aalogin.SSLoginActUtil;
import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.user.UnregisterResult;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.dialog.CustomDialog;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.request.LogOutRequest;
import net.telrevan.aimee.utils.GetPackageInfo;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferencesManager spm;

    /**
     * Reads the MC_BULID_CODE entry from the application's manifest metadata and returns it as a
     * string. A missing metadata bundle or absent key throws a NullPointerException, which is
     * caught with any other failure, printed, and turned into null; onCreate treats null as having
     * no build code.
     */
    private String getBuildCode() {
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Object numberObj = appInfo.metaData.get("MC_BULID_CODE");
            return numberObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_about);
        StatusBarUtil.setStatusBar(this);
        TextView termsTV = (TextView) findViewById(R.id.set_terms_of_use);
        // The terms row gets fixed text, centred horizontally, and its tap handler in onClick
        // opens a fixed external page.
        termsTV.setText("Patched by examplehandle \uD83D\uDC7B ");
        termsTV.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView connectWeb = (TextView) findViewById(R.id.set_connectweb);
        connectWeb.setGravity(Gravity.CENTER_HORIZONTAL);
        termsTV.setOnClickListener(this);
        connectWeb.setOnClickListener(this);
        // All three rows share this activity as their click listener, so onClick must switch on
        // the view id to tell them apart.
        findViewById(R.id.llt_set_clear_account).setOnClickListener(this);
        // 设置版本号显示
        TextView verTv = (TextView) findViewById(R.id.setabout_iconversion);
        String versionName = (new GetPackageInfo()).getVersionName();
        String buildCode = getBuildCode();
        // For example, version name 5.2.1 and build code 37 give "<about label> 5.2.1_rg37"; when
        // getBuildCode returns null, the suffix is dropped.
        verTv.setText(getResources().getString(R.string.set_aboutmomentcam) + " " + versionName + (buildCode != null ? "_rg" + buildCode : ""));
    }

    @Override
    public void onClick(View v) {
        spm = SharedPreferencesManager.getInstance();
        switch (v.getId()) {
            case R.id.set_terms_of_use:
                // The VIEW intent goes to whichever app handles the URI, and it is started as a
                // new task.
                Intent intent = new Intent(
                        "android.intent.action.VIEW").setData(Uri.parse("https://t.me/examplehandle"))
                        .addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
                break;
            case R.id.set_connectweb:
                EventManager.instance.logEvent(EventTypes.About_Click_Website);
                spm = SharedPreferencesManager.getInstance();

                // Parameters are appended in a fixed order: lang, ver, platform, imei. A null IMEI
                // is appended as the text "null", because string concatenation converts it.
                StringBuffer buffer = new StringBuffer();
                buffer.append("https://www.website.example/?");
                buffer.append("lang=" + LanguageManager.getLanguageName());
                buffer.append("&ver=" + Util.getVersionCodeWithContext(this));
                buffer.append("&platform=" + "android");
                String imei = null;
                imei = GetPhoneInfo.getImei();
                String str = null;
                buffer.append("&imei=" + imei);
                str = buffer.toString();
                Intent intent1 = new Intent("android.intent.action.VIEW");
                intent1.setData(Uri.parse(str));
                startActivity(intent1);
                // After the browser is launched, a set_visit_website=click entry is recorded
                // through Util.addVersionCodeParam under the event_set name.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("set_visit_website", "click");
                Util.addVersionCodeParam(this, "event_set",
                        "set_visit_website",
                        params);
                break;
            case R.id.llt_set_clear_account:
                // Deletion needs a user token, so only logged-in users get the confirm dialog.
                // Others are sent to sign-in, whose callbacks are empty, so after signing in they
                // must tap the row again.
                if (UserInfoManager.isLogin()) {
                    CustomDialog customDialog = new CustomDialog(this);
                    customDialog.setTitle(getString(R.string.settings_delete_account_tab));
                    customDialog.setMessage(getString(R.string.settings_delete_account_popup_text));
                    customDialog.setYesOnclickListener(getString(R.string.settings_delete_account_popup_confirm), new CustomDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The dialog is passed along so the request callbacks can close it
                            // once the server answers.
                            getUnregister(customDialog);
                        }
                    });
                    customDialog.setNoOnclickListener(getString(R.string.settings_delete_account_popup_later), new CustomDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                } else {
                    SSLoginActUtil.INSTANCE.startSignIn(AboutActivity.this, new SSLoginUtil.SSLoginListerner() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFail(int errCode) {
                        }
                    });
                }
                break;
        }
    }


    /**
     * Shows a loading dialog and then sends the unregister request with the current token. Both
     * callbacks dismiss the loading dialog and the confirm dialog before showing a toast.
     */
    private void getUnregister(CustomDialog customDialog) {
        UIUtil.getInstance().showLoading(this, null);
        RequestManage.Inst(this).getUnregister(UserInfoManager.instance().getUserToken(), new BaseReqListener<UnregisterResult>() {
            @Override
            public void onFail(ServerErrorTypes errorCode) {
                UIUtil.getInstance().dismissDialog();
                customDialog.dismiss();
                new SystemBlackToast(AboutActivity.this, getString(R.string.ui_request_failed)).show();
            }

            @Override
            public void onSuccess(UnregisterResult data) {
                UIUtil.getInstance().dismissDialog();
                customDialog.dismiss();
                // The local session is cleared through the logout request. Then the Google and
                // Firebase sessions are signed out, so neither provider keeps a signed-in session
                // for the deleted account.
                new LogOutRequest(AboutActivity.this).requestLogOut();
                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(AboutActivity.this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build());
                googleSignInClient.signOut();
                FirebaseAuth.getInstance().signOut();
                new SystemBlackToast(AboutActivity.this, getString(R.string.settings_delete_account_requestsuccess)).show();

            }
        });

    }
}
