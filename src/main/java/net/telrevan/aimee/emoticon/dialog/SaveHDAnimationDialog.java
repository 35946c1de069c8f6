/*
 * Lets the user pick an export format (gif, video or jpg) and a quality (normal or hd), then save
 * or share with that pair through a SaveHDAnimationDialogListerner. The current choice lives in
 * the selectedFormat and selectedQuality strings. The constructor or updateSelection sets them,
 * showWithAnimation paints the matching highlights before showing, and each option's click handler
 * updates both the highlight and its string. Show and dismiss slide the content layout, with short
 * Handler delays around the real show and dismiss calls. Save and share leave the dialog open.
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

public class SaveHDAnimationDialog {

    private Activity activity = null;
    /**
     * Public, so callers can reach the dialog; it is never set back to null, so the instance can
     * be shown again after dismissWithAnimation.
     */
    public BaseDialog dialog = null;


    TextView gifText;
    TextView videoText;
    TextView jpgText;
    TextView normalText;
    TextView saveText;

    ImageView shareImage;

    LinearLayout hdLayout;
    LinearLayout vipLayout;
    LinearLayout vipHint;
    LinearLayout contentLayout;
    RelativeLayout bgLayout;

    SaveHDAnimationDialogListerner listener;

    /**
     * Compared by exact string in showWithAnimation; a value other than gif, video or jpg leaves
     * the format highlights as they were.
     */
    String selectedFormat = "";

    /**
     * Only "hd" and "normal" change the quality highlights when showing; the click handlers write
     * one of these two values.
     */
    String selectedQuality = "";

    /**
     * Read only in initViews, so it fixes the hd row's visibility at construction; a later value
     * changes nothing on screen.
     */
    boolean hdAvailable = false;

    public interface SaveHDAnimationDialogListerner {
        void onSave(String format, String quality);

        void onShare(String format, String quality);
    }

    /**
     * Only stores the values; they reach the screen on the next showWithAnimation.
     */
    public void updateSelection(String format, String quality, boolean hdAvailable) {
        selectedFormat = format;
        selectedQuality = quality;
        this.hdAvailable = hdAvailable;
    }


    public SaveHDAnimationDialog(Activity activity, String format, String quality, boolean hdAvailable) {
        this.activity = activity;
        selectedFormat = format;
        selectedQuality = quality;
        this.hdAvailable = hdAvailable;
        initViews();
    }

    /**
     * Dismissal is two-step: the content starts its slide-down exit animation and is hidden at
     * once, then the real dismiss follows 300 ms later.
     */
    public void dismissWithAnimation() {
        if (dialog != null) {
            try {
                Animation slide_down = AnimationUtils.loadAnimation(activity,
                        R.anim.dialog_exit_anim_slidedown);
                contentLayout.startAnimation(slide_down);
                contentLayout.setVisibility(View.GONE);
                // The no-argument Handler binds to the calling thread's looper, so this is
                // expected to run on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 300);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void initViews() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.dialog_save_share);
        bgLayout = (RelativeLayout)dialog.findViewById(R.id.rl_viewbg);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        contentLayout = (LinearLayout) dialog.findViewById(R.id.ll);
        vipHint = (LinearLayout) dialog.findViewById(R.id.ll_vip);
        // Subscription status is checked once here, and the hint's visibility is not refreshed
        // later in this class.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            vipHint.setVisibility(View.GONE);
        } else {
            vipHint.setVisibility(View.VISIBLE);
        }

        hdLayout = (LinearLayout) dialog.findViewById(R.id.llt_hd);

        if (hdAvailable) {
            hdLayout.setVisibility(View.VISIBLE);
        } else {
            hdLayout.setVisibility(View.GONE);
        }

        vipLayout = (LinearLayout) dialog.findViewById(R.id.llt_vip);
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers switch to hd right away. Others go through SubscriptionActivity, and
                // hd is selected only when its success callback runs; otherwise the quality stays
                // as it was.
                if(GoogleSubscriptionUtil.isSubscribed())
                {
                    vipLayout.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                    normalText.setBackground(null);
                    selectedQuality = "hd";
                }else {
                    SubscriptionActivity.launchWithCallBack(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                        @Override
                        public void SubscriptionSuccess() {
                            vipLayout.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                            normalText.setBackground(null);
                            selectedQuality = "hd";
                        }
                    });
                }
            }
        });

        normalText = (TextView) dialog.findViewById(R.id.tv_normal);
        // Switching back to normal needs no subscription check.
        normalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    vipLayout.setBackground(null);
                    normalText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                    selectedQuality = "normal";
            }
        });

        gifText = (TextView) dialog.findViewById(R.id.tv_gif);
        gifText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                videoText.setBackground(null);
                jpgText.setBackground(null);
                selectedFormat = "gif";
            }
        });

        videoText = (TextView) dialog.findViewById(R.id.tv_video);
        videoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifText.setBackground(null);
                videoText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                jpgText.setBackground(null);
                selectedFormat = "video";
            }
        });

        jpgText = (TextView) dialog.findViewById(R.id.tv_jpg);
        jpgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifText.setBackground(null);
                videoText.setBackground(null);
                jpgText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                selectedFormat = "jpg";
            }
        });

        saveText = (TextView) dialog.findViewById(R.id.tv_save);
        // Passes the current strings unchanged, which can be empty if the caller supplied empty
        // values; the dialog is not closed here.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSave(selectedFormat, selectedQuality);
                }
            }
        });

        shareImage = (ImageView) dialog.findViewById(R.id.iv_share);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare(selectedFormat, selectedQuality);
                }
            }
        });

    }

    public void setListener(SaveHDAnimationDialogListerner listener) {
        this.listener = listener;
    }


    public void showWithAnimation() {
        // Highlights are applied here rather than in initViews, so the dialog opens matching the
        // latest stored values. For example, quality "hd" with format "jpg" lights the vip row and
        // the jpg text and clears normal, gif and video.
        if (selectedQuality.equals("hd")) {
            normalText.setBackground(null);
            vipLayout.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
        } else if (selectedQuality.equals("normal")) {
            normalText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
            vipLayout.setBackground(null);
        }
        if (selectedFormat.equals("video")) {
            gifText.setBackground(null);
            videoText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
            jpgText.setBackground(null);
        } else if (selectedFormat.equals("gif")) {
            gifText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
            videoText.setBackground(null);
            jpgText.setBackground(null);
        } else if (selectedFormat.equals("jpg")) {
            gifText.setBackground(null);
            videoText.setBackground(null);
            jpgText.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
        }

        // The isShowing check happens now, but show runs 100 ms later on the Handler. That
        // runnable first makes the content visible again, since dismissWithAnimation left it
        // hidden, then plays the enter animation.
        if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentLayout.setVisibility(View.VISIBLE);
                    Animation slide_down = AnimationUtils.loadAnimation(activity,
                            R.anim.dialog_enter_anim_slidedown);

                    contentLayout.startAnimation(slide_down);
                    dialog.show();
                }
            }, 100);

        }
    }
}
