/*
 * Runs a one-dialog rating flow whose four panels share a single inflated view: a star bar, an
 * advice panel, a praise panel and a closing feedback panel. The constructor inflates and wires
 * every view. showDialog must run before any star is picked, because every panel switch and button
 * handler goes through mDialog. Picking stars switches to praise or advice after a delay. Each of
 * the four advice and praise buttons logs an event and writes not_is_first_share and save_version
 * to preferences. Each then closes the dialog, opens the feedback page or opens the app market.
 */
package net.telrevan.aimee.set.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.set.view.CustomRatingView;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

public class RatingDialogUtil {

    /**
     * Kept as the context for inflation, theming, starting the feedback activity and opening the
     * market.
     */
    private Activity mActivity;
    /**
     * Null until showDialog runs, and replaced by a new dialog on each call, so the panel methods
     * and click handlers act on the most recent one.
     */
    private Dialog mDialog;
    /**
     * Inflated once per instance and reused by every showDialog call, so the panel visibility left
     * by an earlier run carries over.
     */
    private View contentView;
    private CustomRatingView mRating, mAdviceRate, mPraiseRate;
    private LinearLayout rate_layout, feedback_layout;
    private RelativeLayout advice_layout, praise_layout;
    private TextView advice_left, advice_right, praise_left, praise_right;

    public RatingDialogUtil(Activity activity) {
        mActivity = activity;
        init();
    }

    /**
     * The clickListener field is already set here, because Java runs field initializers before the
     * constructor body that calls init.
     */
    private void init() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.set_rate_dialog, null);
        mRating = (CustomRatingView) contentView.findViewById(R.id.set_rating_bar);
        mRating.setMode(1, 0);
        mAdviceRate = (CustomRatingView) contentView.findViewById(R.id.set_rate_advice_rateBar);
        mPraiseRate = (CustomRatingView) contentView.findViewById(R.id.set_rate_praise_rateBar);
        rate_layout = (LinearLayout) contentView.findViewById(R.id.set_rate_rate);
        // Starts with only the star panel visible. The other three are GONE until a star pick or a
        // button tap switches panels.
        rate_layout.setVisibility(View.VISIBLE);
        advice_layout = (RelativeLayout) contentView.findViewById(R.id.set_rate_advice);
        advice_layout.setVisibility(View.GONE);
        praise_layout = (RelativeLayout) contentView.findViewById(R.id.set_rate_praise);
        praise_layout.setVisibility(View.GONE);
        feedback_layout = (LinearLayout) contentView.findViewById(R.id.set_rate_feedback);
        feedback_layout.setVisibility(View.GONE);
        // One shared listener serves all five clickable views and tells them apart by view id in
        // onClick.
        feedback_layout.setOnClickListener(clickListener);
        advice_left = (TextView) contentView.findViewById(R.id.advice_dialog_left);
        advice_left.setOnClickListener(clickListener);
        advice_right = (TextView) contentView.findViewById(R.id.advice_dialog_right);
        advice_right.setOnClickListener(clickListener);
        praise_left = (TextView) contentView.findViewById(R.id.praise_dialog_left);
        praise_left.setOnClickListener(clickListener);
        praise_right = (TextView) contentView.findViewById(R.id.praise_dialog_right);
        praise_right.setOnClickListener(clickListener);
        mRating.setListener(new CustomRatingView.OnStarSelect() {
            @Override
            public void onSelect(final int selectStars) {
                EventManager.instance.logEvent(EventTypes.My_Btn_Rating_star);
                // Waits 500 ms after the pick before switching panels, so the chosen stars stay on
                // screen briefly.
                mRating.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Four or more stars go to praise and three or fewer go to advice. For
                        // example, 4 shows the praise panel and 3 shows the advice panel. Either
                        // way the chosen count is copied onto that panel's own bar.
                        if (selectStars > 3) {
                            mPraiseRate.setMode(-1, selectStars);
                            showPraiseView();
                        } else {
                            mAdviceRate.setMode(-1, selectStars);
                            showAdviceView();
                        }
                    }
                }, 500);
            }
        });
    }

    public void showDialog() {
        // A fresh themed AlertDialog is built on every call. Tapping outside does not close it
        // while a rating or choice is pending.
        mDialog = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, R.style.DialogTips)).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Detaches the reused content view from its previous dialog first, because Android will
        // not add a view that still has a parent.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Content is set after show(), so it replaces the AlertDialog's default layout.
        mDialog.setContentView(contentView);
    }

    private void showAdviceView() {
        mDialog.setCanceledOnTouchOutside(false);
        rate_layout.setVisibility(View.GONE);
        advice_layout.setVisibility(View.VISIBLE);
        praise_layout.setVisibility(View.GONE);
        feedback_layout.setVisibility(View.GONE);
    }

    private void showPraiseView() {
        mDialog.setCanceledOnTouchOutside(false);
        rate_layout.setVisibility(View.GONE);
        advice_layout.setVisibility(View.GONE);
        praise_layout.setVisibility(View.VISIBLE);
        feedback_layout.setVisibility(View.GONE);
    }

    /**
     * The only panel that allows closing by an outside tap. Tapping the panel itself also
     * dismisses the dialog.
     */
    private void showFeedBackView() {
        mDialog.setCanceledOnTouchOutside(true);
        rate_layout.setVisibility(View.GONE);
        advice_layout.setVisibility(View.GONE);
        praise_layout.setVisibility(View.GONE);
        feedback_layout.setVisibility(View.VISIBLE);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Read once when this listener is created, so every button writes the version code cached
        // at construction time.
        int versionCode = -1;

        {
            versionCode = Util.getCachedVersionCode();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.set_rate_feedback:
                    mDialog.dismiss();
                    break;
                case R.id.advice_dialog_left:
                    EventManager.instance.logEvent(EventTypes.My_Btn_Rating_cancel);
                    // Every advice and praise button writes this same pair of preference values.
                    // The feedback panel tap is the one case that writes nothing.
                    SharedPreferencesManager.getInstance().putBoolean("not_is_first_share", true);
                    SharedPreferencesManager.getInstance().putInt("save_version", versionCode);
                    // Shows the feedback panel and then closes the dialog on its own after 1000
                    // ms, unless the user has already dismissed it.
                    showFeedBackView();
                    advice_left.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                        }
                    }, 1000);
                    break;
                case R.id.advice_dialog_right:
                    EventManager.instance.logEvent(EventTypes.My_Btn_Rating_suggest);
                    SharedPreferencesManager.getInstance().putBoolean("not_is_first_share", true);
                    SharedPreferencesManager.getInstance().putInt("save_version", versionCode);
                    // When GetPhoneInfo.isNetworkAvailable() is false, UIUtil.showNoNetworkToast() runs instead of the feedback page
                    // opening. The dialog closes in both cases.
                    if (!GetPhoneInfo.isNetworkAvailable()) {
                        UIUtil.showNoNetworkToast();
                    } else {
                        Intent intent = new Intent(mActivity, FeedBackWebActivity.class);
                        mActivity.startActivity(intent);
                    }
                    mDialog.dismiss();
                    break;
                case R.id.praise_dialog_left:
                    EventManager.instance.logEvent(EventTypes.My_Btn_Rating_next);
                    SharedPreferencesManager.getInstance().putBoolean("not_is_first_share", true);
                    SharedPreferencesManager.getInstance().putInt("save_version", versionCode);
                    mDialog.dismiss();
                    break;
                case R.id.praise_dialog_right:
                    EventManager.instance.logEvent(EventTypes.My_Btn_Rating_evalute);
                    SharedPreferencesManager.getInstance().putBoolean("not_is_first_share", true);
                    SharedPreferencesManager.getInstance().putInt("save_version", versionCode);
                    // Opens the market through Util and then closes the dialog right away, without
                    // waiting for the market screen.
                    Util.openMarket(mActivity, false);
                    mDialog.dismiss();
                    break;

            }
        }
    };

}
