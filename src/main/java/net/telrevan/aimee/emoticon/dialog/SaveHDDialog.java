/*
 * Shows a dialog where the user picks normal or HD quality and then saves or shares, reporting the
 * choice through SaveHDDialogListerner. The constructor builds every view at once via initViews,
 * so the click handlers and showDialog share the view fields and the quality string. Taps change
 * quality and the white-background highlight together. showDialog re-applies the highlight from
 * quality before showing, and dismissWithAnimation hides the dialog. Picking HD needs an active
 * subscription; without one, SubscriptionActivity is launched and HD is applied only from its
 * success callback.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.common.dialog.BaseDialog;

public class SaveHDDialog {
    private Activity activity;
    public BaseDialog dialog = null;

    RelativeLayout viewBackground;
    LinearLayout contentLayout;

    TextView normalText;
    LinearLayout hdLayout;
    TextView saveText;
    ImageView shareImage;

    LinearLayout vipLayout;

    SaveHDDialogListerner listener;
    /**
     * After a tap this holds "hd" or "normal". The constructor or setQuality may set any other
     * value, and showDialog highlights an option only for those two.
     */
    String quality;

    public interface SaveHDDialogListerner {
        void onSaveHD(String quality);

        void onShareHD(String quality);

    }

    /**
     * Views are inflated here, so the activity must be able to host a dialog at construction time.
     * quality is read later, by showDialog and by the save and share taps.
     */
    public SaveHDDialog(Activity activity, String quality) {
        this.activity = activity;
        this.quality = quality;
        initViews();
    }

    public void setListener(SaveHDDialogListerner listener) {
        this.listener = listener;
    }

    /**
     * Changes only the field. The highlight follows on the next showDialog call, not immediately.
     */
    public void setQuality(String quality) {
        this.quality = quality;
    }

    void initViews() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.dialog_save_hd);

        viewBackground = dialog.findViewById(R.id.rl_viewbg);
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        contentLayout = dialog.findViewById(R.id.ll);
        vipLayout = dialog.findViewById(R.id.ll_vip);

        // Subscription state is checked once, when the dialog is built, so the promotion row stays
        // as set here for the dialog's lifetime.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            vipLayout.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
        }

        hdLayout = dialog.findViewById(R.id.llt_hd);
        hdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoogleSubscriptionUtil.isSubscribed()) {
                    hdLayout.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                    normalText.setBackground(null);
                    quality = "hd";
                } else {
                    SubscriptionActivity.launchWithCallBack(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                        @Override
                        public void SubscriptionSuccess() {
                            hdLayout.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                            normalText.setBackground(null);
                            quality = "hd";
                        }
                    });
                }

            }
        });
        normalText = dialog.findViewById(R.id.tv_normal);
        normalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hdLayout.setBackground(null);
                normalText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                quality = "normal";
            }
        });
        saveText = dialog.findViewById(R.id.tv_save);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, save and share taps do nothing. The quality passed is the
                // current field, which is the constructor or setQuality value if no option was
                // tapped.
                if (listener != null) {
                    listener.onSaveHD(quality);
                }
            }
        });

        shareImage = dialog.findViewById(R.id.iv_share);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareHD(quality);
                }
            }
        });
    }

    public void showDialog() {
        // Re-syncs the highlight with quality, since setQuality does not touch views. A value
        // other than "hd" or "normal" leaves both backgrounds as they were.
        if (quality.equals("hd")) {
            normalText.setBackground(null);
            hdLayout.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
        } else if (quality.equals("normal")) {
            normalText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
            hdLayout.setBackground(null);
        }
        // new Handler() binds to the calling thread's looper, so call this from the main thread.
        // The guard skips a dialog that is already showing and an activity that is null or
        // finishing, checked only at call time, 100 ms before the show.
        if (null != dialog && !dialog.isShowing() && null != activity && !activity.isFinishing()) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Must be made visible again because dismissWithAnimation left contentLayout
                    // GONE.
                    contentLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_enter_anim_slidedown);
                    contentLayout.startAnimation(animation);

                    dialog.show();

                }
            }, 100);
        }
    }

    public void dismissWithAnimation() {
        if (null != dialog) {
            try {
                // The exit animation starts, the content is set GONE at once, and the window is
                // dismissed 300 ms later; for example, a background tap at 0 ms closes the dialog
                // at 300 ms.
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_exit_anim_slidedown);
                contentLayout.startAnimation(animation);
                contentLayout.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 300);

            } catch (Exception e) {
                // Exceptions are printed and swallowed. One thrown before the post leaves the
                // dialog open.
                e.printStackTrace();
            }
        }
    }
}
