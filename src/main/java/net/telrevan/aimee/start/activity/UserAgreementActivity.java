/*
 * Shows the user agreement with a checkbox row that enables the continue button, underlined texts
 * that open the terms and privacy pages in a web view, and an optional close button. The
 * "fromActivity" extra read in onCreate decides whether the close button is shown and whether the
 * preferences editor is created. In onClick it also picks what continue returns: "2" stores
 * isFirstContacts as false and returns 1001, any other value returns 2.
 */
package net.telrevan.aimee.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.activity.AppBaoWebViewActivity;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mirrors the checkbox state; each tap on the checkbox row flips it and restyles continue to
     * match.
     */
    private boolean agreed = false;

    private ImageView closeButton;
    private RelativeLayout checkoutLayout;
    private ImageView checkoutIcon;
    private TextView topText;
    private TextView termsText;
    private TextView policyText;
    private TextView continueButton;

    /**
     * Replaced in onCreate by the intent extra: "1" hides the close button, and "2" changes what
     * continue does.
     */
    private String fromActivity = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement_policy:
                startActivity("https://www.app.example/privacypolicy.html", getResources().getString(R.string.agreement_policy));
                break;
            case  R.id.tv_agreement_terms:
                startActivity("https://www.app.example/termsofuse.html", getResources().getString(R.string.agreement_terms));
                break;
            case R.id.tv_continue:
                // The editor exists here because onCreate creates it for every value other than
                // "1", which includes "2". commit writes the flag before the result is set.
                if (fromActivity.equals("2")) {
                    prefsEditor.putBoolean("isFirstContacts", false);
                    prefsEditor.commit();
                    setResult(1001, new Intent());
                } else {
                    setResult(2, new Intent());
                }
                finish();
                break;
            case R.id.rl_checkout:

                // Unchecking greys out and disables continue; checking turns it blue and enables
                // it. So once the row has been tapped, continue responds only while agreed is
                // true.
                if (agreed) {
                     agreed = false;
                    checkoutIcon.setImageResource(R.drawable.userprivacy_btn_protocol_normal);
                    continueButton.setBackgroundResource(R.drawable.agreement_continue_gray);
                    continueButton.setTextColor(Color.parseColor("#9DA1A3"));
                    continueButton.setEnabled(false);
                } else {
                     agreed = true;
                    checkoutIcon.setImageResource(R.drawable.userprivacy_btn_protocol_selected);
                    continueButton.setBackgroundResource(R.drawable.agreement_continue_blue);
                    continueButton.setTextColor(Color.parseColor("#ffffff"));
                    continueButton.setEnabled(true);
                }

                break;
            case R.id.iv_agreement_close:
                finish();
                break;
        }
    }

    private void startActivity(String url, String title) {
        String versionName = Util.getVersionNameFromContext(this);
        // Appends version code, language name, version name and platform as query parameters; with
        // version code 120 and language "en" the suffix begins "?ver=120&lang=en".
        url = url + "?ver=" + Util.getVersionCodeWithContext(this) + "&lang="
                + LanguageManager.getLanguageName() + "&versionName=" + versionName + "&platform=Android";
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(this, AppBaoWebViewActivity.class);
        startActivity(intent);
    }


    /**
     * Created in onCreate only when fromActivity is not "1".
     */
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, since they cannot be added
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_user_agreement);



        fromActivity = getIntent().getStringExtra("fromActivity");

        closeButton = findViewById(R.id.iv_agreement_close);
        closeButton.setOnClickListener(this);
        if (fromActivity.equals("1")) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            prefsEditor = getSharedPreferences("isFirstContacts", Activity.MODE_PRIVATE).edit();
        }

        checkoutLayout = findViewById(R.id.rl_checkout);
        checkoutIcon = findViewById(R.id.iv_checkout);
        topText = findViewById(R.id.tv_agreement_top);
        String temp = getResources().getString(R.string.agreement_checkbox);
        String end = getResources().getString(R.string.agreement_terms);
        // Keeps the checkbox text only up to where the terms text starts, because the terms and
        // policy parts are shown by their own underlined views. This relies on agreement_checkbox
        // containing the agreement_terms string.
        String temp_end = temp.substring(0, temp.indexOf(end));
        topText.setText(temp_end);
        termsText = findViewById(R.id.tv_agreement_terms);
        // Wrapping the text in u tags and passing it through Html.fromHtml underlines it as a
        // link.
        termsText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.agreement_terms) + "</u>"));
        policyText = findViewById(R.id.tv_agreement_policy);
        policyText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.agreement_policy) + "</u>"));
        continueButton = findViewById(R.id.tv_continue);

        checkoutLayout.setOnClickListener(this);
        termsText.setOnClickListener(this);
        policyText.setOnClickListener(this);
        continueButton.setOnClickListener(this);


    }
}
