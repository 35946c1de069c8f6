/*
 * Shows the login choices in a bottom sheet dialog over the activity's own layout. The activity
 * closes when the sheet is hidden, when a "mob_finish" broadcast arrives, or after a successful
 * login. onCreate builds everything in order: it registers the finish receiver, creates and sizes
 * the sheet, wires the agreement toggle, the two login triggers and the two document links, then
 * shows the dialog. The agreed flag is flipped only by the check icon, and both login handlers
 * refuse to start while it is false. A successful login reports to
 * LoginActivityUtil.loginListener, starts SSDataProvider preloading, broadcasts "loginchanged" and
 * finishes; a failure only forwards the code.
 */
package net.telrevan.aimee.aalogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import auth.util.LoginActivityUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.emoticon.util.CommonUtils;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.activity.AppBaoWebViewActivity;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

public class BottomSheetLoginActivity extends BaseActivity{

    /**
     * Created in onCreate and dismissed in onDestroy before the activity goes away, so the dialog
     * window is not left attached to a destroyed activity.
     */
    private BottomSheetDialog bottomSheetDialog;
    RelativeLayout wxLoginLayout;
    /**
     * Starts false on every creation; nothing here restores it from saved state, so a recreated
     * activity asks for agreement again.
     */
    private boolean agreed = false; // 是否勾选协议的状态值
    ImageView checkoutIcon;
    TextView firstLookText;
    TextView termsText;
    TextView privacyText;
    /**
     * Registered at most once per instance in onCreate, then unregistered and cleared in
     * onDestroy.
     */
    private BroadcastReceiver loginFinishReceiver;




    /**
     * Opens AppBaoWebViewActivity on the given page, appending the version code, the language
     * name, the version name and a fixed platform value as query parameters. The parameters are
     * joined with a leading "?", so the url must not already carry a query. For example
     * "termsofuse.html" becomes
     * "termsofuse.html?ver=<code>&lang=<name>&versionName=<name>&platform=Android". The final call
     * resolves to the framework's startActivity(Intent), not back to this two-String overload.
     */
    private void startActivity(String url, String title) {
        Intent intent = new Intent();
        String version = Util.getVersionNameFromContext(context);
        String versionName = version;
        String params = "?ver=" + Util.getVersionCodeWithContext(this) + "&lang="
                + LanguageManager.getLanguageName()
                + "&versionName=" + versionName
                + "&platform=Android";
        url += params;
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(this, AppBaoWebViewActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout stays underneath the dialog; the controls used below are all looked up
        // inside the dialog's own layout.
        setContentView(R.layout.activity_new_login);

        // The null check prevents a second registration; any "mob_finish" broadcast delivered to
        // the receiver finishes this activity.
        if(null==loginFinishReceiver){
            loginFinishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BottomSheetLoginActivity.this.finish();
                }
            };
            IntentFilter intentFilter = new IntentFilter(
                    "mob_finish");
            registerReceiver(loginFinishReceiver, intentFilter);
        }

        bottomSheetDialog = new BottomSheetDialog(this,R.style.BottomSheetDialog);

        bottomSheetDialog.setContentView(R.layout.bottom_sheet_login);
        bottomSheetDialog.setDismissWithAnimation(true);

        // design_bottom_sheet is the container that the Material BottomSheetDialog wraps its
        // content in, and its BottomSheetBehavior controls peek height and state changes.
        View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);


        int peek = ScreenConstants.getScreenHeight() - CommonUtils.dip2px(this, 50);
        int peekHeight =  ScreenConstants.getScreenHeight() - peek;

        // When collapsed, the sheet shows 245dp of its content, converted to pixels for the
        // current screen density. The callback added next finishes the activity once the sheet
        // reaches the hidden state.
        BottomSheetBehavior.from(bottomSheet).setPeekHeight( CommonUtils.dip2px(this, 245));
        BottomSheetBehavior.from(bottomSheet).addBottomSheetCallback(createBottomSheetCallback());


        // The drawer is forced to the full screen width and height, so the expanded sheet can
        // cover the whole screen while the peek height limits the first view.
        LinearLayout layout = (LinearLayout) bottomSheet.findViewById(R.id.bottom_drawer_2);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = ScreenConstants.getScreenWidth();
        layoutParams.height = ScreenConstants.getScreenHeight();
        layout.setLayoutParams(layoutParams);

        checkoutIcon = (ImageView)bottomSheet.findViewById(R.id.iv_checkout) ;
        // Toggles the agreement flag and swaps the check icon to match; the flag and the icon are
        // only ever changed together here.
        checkoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed = false;
                    checkoutIcon.setImageResource(R.drawable.userprivacy_btn_protocol_normal);

                } else {
                    agreed = true;
                    checkoutIcon.setImageResource(R.drawable.userprivacy_btn_protocol_selected);
                }
            }
        });



        firstLookText = (TextView)bottomSheet.findViewById(R.id.tv_first_look) ;
        firstLookText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        firstLookText.getPaint().setAntiAlias(true);
        firstLookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement gate: while unchecked, only a toast is shown and no login request is
                // made.
                if (!agreed) {
                    new SystemBlackToast(BottomSheetLoginActivity.this, BottomSheetLoginActivity.this.getString(R.string.wel_string_top_sub_b0_ts)).show();
                    return;
                }

                // Unlike the other login trigger, this path shows no loading dialog, so neither
                // callback has one to dismiss.
                SSLoginUtil.INSTANCE.login(BottomSheetLoginActivity.this, 4, new SSLoginUtil.SSLoginListerner() {

                    @Override
                    public void onSuccess() {
                        Log.e("NewLoginActivity", "5555");
                        LoginActivityUtil.loginListener.onSuccess();

                        SSDataProvider.preloadData(BottomSheetLoginActivity.this);
                        sendBroadcast(new Intent("loginchanged"));
                        // The activity finishes only after the success has been reported,
                        // preloading has started and the broadcast has been sent.
                        BottomSheetLoginActivity.this.finish();

                    }

                    @Override
                    public void onFail(int code) {
                        Log.e("NewLoginActivity", "4444");
                        // On failure the sheet stays open, so the user can try again.
                        LoginActivityUtil.loginListener.onFail(code);
                    }

                });

            }
        });



        termsText = (TextView)bottomSheet.findViewById(R.id.stringb1) ;
        // The underline comes from wrapping the string in <u> and parsing it as HTML, rather than
        // from a paint flag as on the text above.
        termsText.setText(Html.fromHtml("<u>"+ getResources().getString(R.string.wel_string_b1) +"</u>"));
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String webUrl = "http://www.app-site.example/termsofuse.html";
                String title = BottomSheetLoginActivity.this.getResources().getString(R.string.wel_string_b1);
                // The page title reuses the link's own label string.
                startActivity(webUrl, title);
            }
        });



        privacyText = (TextView)bottomSheet.findViewById(R.id.stringb2) ;
        privacyText.setText(Html.fromHtml("<u>"+ getResources().getString(R.string.wel_string_b3) +"</u>"));
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String webUrl = "http://www.app-site.example/privacypolicy.html";
                String title = BottomSheetLoginActivity.this.getResources().getString(R.string.wel_string_b3);
                startActivity(webUrl, title);
            }
        });


        wxLoginLayout = (RelativeLayout)bottomSheet.findViewById(R.id.rl_wx_login) ;
        wxLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreed) {
                    new SystemBlackToast(BottomSheetLoginActivity.this, BottomSheetLoginActivity.this.getString(R.string.wel_string_top_sub_b0_ts)).show();
                    return;
                }


                // The showLoading call here is matched by UIUtil.getInstance().dismissDialog() in both callbacks. Any new exit
                // path from this request must call f as well.
                UIUtil.getInstance().showLoading(BottomSheetLoginActivity.this, null);
                // Same callback order as the other trigger, plus the loading dialog: on success it
                // is dismissed after finish() has been requested, and on failure after the code is
                // forwarded.
                SSLoginUtil.INSTANCE.login(BottomSheetLoginActivity.this, 0, new SSLoginUtil.SSLoginListerner() {

                    @Override
                    public void onSuccess() {
                        LoginActivityUtil.loginListener.onSuccess();

                        SSDataProvider.preloadData(BottomSheetLoginActivity.this);
                        sendBroadcast(new Intent("loginchanged"));

                        BottomSheetLoginActivity.this.finish();

                        UIUtil.getInstance().dismissDialog();
                    }

                    @Override
                    public void onFail(int code) {
                        LoginActivityUtil.loginListener.onFail(code);
                        UIUtil.getInstance().dismissDialog();
                    }

                });
            }
        });


        // Shown last, after every view inside the sheet has been bound and wired.
        bottomSheetDialog.show();

    }

    @Override
    protected void onDestroy() {
        // Dismissed without animation because the activity is ending; the isShowing check skips a
        // dialog that has already closed.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.setDismissWithAnimation(false);
            bottomSheetDialog.dismiss();
        }
        super.onDestroy();
        // Cleared after unregistering, so a repeated onDestroy would not unregister the receiver
        // twice.
        if (null != loginFinishReceiver) {
            unregisterReceiver(loginFinishReceiver);
            loginFinishReceiver = null;
        }
    }

    private BottomSheetBehavior.BottomSheetCallback createBottomSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {



            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Closing the sheet closes the activity
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish();
                }
            }

            // Slide offsets are ignored; only the final hidden state closes anything.
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
    }





}
