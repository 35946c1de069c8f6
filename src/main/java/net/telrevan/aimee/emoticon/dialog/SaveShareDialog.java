/*
 * Shows a bottom sheet where the user picks a media format (gif, video or jpg) and a quality
 * (normal or HD), then saves or shares, passing both strings to SaveShareDialogListerner.
 * initViews, called from the constructor, finds every view and wires the taps. Each tap restyles
 * its group with the white background and writes mediaType or quality. showDialog re-applies both
 * highlights from the fields and shows the sheet after a 100 ms delay; dismissWithAnimation plays
 * the exit animation and closes the sheet 300 ms later. HD needs a subscription; without one,
 * SubscriptionActivity is launched and HD is applied only in its success callback.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.common.dialog.BaseDialog;

public class SaveShareDialog {
    private Activity activity;
    public BaseDialog dialog = null;
    /**
     * quality starts empty, so until a quality tap showDialog highlights neither quality option
     * and save or share report "". mediaType has no default and must be non-null when showDialog
     * runs, because showDialog calls equals on it.
     */
    String mediaType, quality="";
    /**
     * Read only by initViews, so it decides whether the HD row is visible at construction.
     */
    boolean showHd;

    RelativeLayout viewBackground;
    LinearLayout contentLayout;

    TextView gifText;
    TextView videoText;
    TextView jpgText;
    TextView normalText;
    LinearLayout hdLayout;
    TextView saveText;
    ImageView shareImage;

    LinearLayout vipLayout;
    LinearLayout vipButton;


    SaveShareDialogListerner listener;

    public interface SaveShareDialogListerner {
        void onSave(String type, String quality);

        void onShare(String type, String quality);

    }

    public SaveShareDialog(Activity activity, String mediaType, boolean showHd) {
        this.activity = activity;
        this.mediaType = mediaType;
        this.showHd = showHd;
        initViews();
    }
    /**
     * Updates the fields only. The next showDialog reflects mediaType, while the HD row's
     * visibility was set from showHd in initViews and is not recomputed here.
     */
    public void setOptions(String mediaType, boolean showHd) {
        this.mediaType = mediaType;
        this.showHd = showHd;
    }

    public void setListener(SaveShareDialogListerner listener) {
        this.listener = listener;
    }


    void initViews() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.dialog_save_share);
        // The style's window floats and wraps its content: this sheet spans the width at the bottom.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        viewBackground = dialog.findViewById(R.id.rl_viewbg);
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        contentLayout = dialog.findViewById(R.id.ll);
        vipLayout = dialog.findViewById(R.id.ll_vip);

        // Checked once at build time, so the promotion row does not react to a subscription bought
        // while the dialog exists.
        if(GoogleSubscriptionUtil.isSubscribed()) {
            vipLayout.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
        }

        hdLayout = dialog.findViewById(R.id.llt_hd);
        // hdLayout is only shown or hidden here. The HD selection and its highlight live on
        // vipButton.
        if (showHd) {
            hdLayout.setVisibility(View.VISIBLE);
        } else {
            hdLayout.setVisibility(View.GONE);
        }
        vipButton = dialog.findViewById(R.id.llt_vip);
        // With a subscription, tapping HD selects it at once: for example, quality "normal"
        // becomes "hd", vipButton turns white and normalText loses its background.
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoogleSubscriptionUtil.isSubscribed()) {
                    vipButton.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                    normalText.setBackground(null);
                    quality = "hd";
                } else {
                    SubscriptionActivity.launchWithCallBack(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                        @Override
                        public void SubscriptionSuccess() {
                            vipButton.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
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
                vipButton.setBackground(null);
                normalText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                quality = "normal";
            }
        });

        // The three format taps keep exactly one of gifText, videoText and jpgText highlighted,
        // matching the value written to mediaType.
        gifText = dialog.findViewById(R.id.tv_gif);
        gifText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                videoText.setBackground(null);
                jpgText.setBackground(null);
                mediaType = "gif";
            }
        });
        videoText = dialog.findViewById(R.id.tv_video);
        videoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifText.setBackground(null);
                videoText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                jpgText.setBackground(null);
                mediaType = "video";
            }
        });
        jpgText = dialog.findViewById(R.id.tv_jpg);
        jpgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifText.setBackground(null);
                videoText.setBackground(null);
                jpgText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                mediaType = "jpg";
            }
        });
        saveText = dialog.findViewById(R.id.tv_save);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored. The values passed are the fields as they
                // are now, including "" for quality if no quality option was tapped.
                if (listener != null) {
                    listener.onSave(mediaType, quality);
                }
            }
        });

        shareImage = dialog.findViewById(R.id.iv_share);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare(mediaType, quality);
                }
            }
        });
    }

    public void showDialog() {
        // Re-syncs highlights with fields changed by setOptions. An unmatched string, such as the
        // initial "" quality, leaves those backgrounds untouched.
        if (quality.equals("hd")) {
            normalText.setBackground(null);
            vipButton.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
        } else if (quality.equals("normal")) {
            normalText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
            vipButton.setBackground(null);
        }

        if (mediaType.equals("video")) {
            gifText.setBackground(null);
            videoText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
            jpgText.setBackground(null);
        } else if (mediaType.equals("gif")) {
            gifText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
            videoText.setBackground(null);
            jpgText.setBackground(null);
        } else if (mediaType.equals("jpg")) {
            gifText.setBackground(null);
            videoText.setBackground(null);
            jpgText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
        }

        // new Handler() binds to the calling thread's looper, so call this from the main thread.
        // The guard skips an already showing dialog and an activity that is null or finishing.
        if (null != dialog && !dialog.isShowing() && null != activity && !activity.isFinishing()) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Needed on each show because dismissWithAnimation leaves contentLayout GONE.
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
                // The content is hidden right away and the window is dismissed 300 ms later on the
                // calling thread's looper. A showDialog call before then sees isShowing true and
                // does nothing.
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
