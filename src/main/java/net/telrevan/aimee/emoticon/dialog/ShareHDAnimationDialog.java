/*
 * Shows a dialog for saving or sharing an animation, with a format choice (gif, video or jpg) and
 * a quality choice (normal or HD), reported through ShareHDAnimationDialogListerner. The
 * constructor stores the options and builds every view in initViews. Format and quality taps
 * update both the white-background highlight and the mediaType and quality fields, which the save
 * and share taps later send. showDialog re-applies the highlights from the fields and shows the
 * dialog after 100 ms; dismissWithAnimation hides the content and dismisses 300 ms later.
 * Selecting HD needs a subscription; otherwise SubscriptionActivity is launched and HD is set only
 * in its success callback.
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

public class ShareHDAnimationDialog {
    private Activity activity;
    public BaseDialog dialog = null;

    RelativeLayout viewBackground;
    LinearLayout contentLayout;

    TextView gifText;
    TextView videoText;
    TextView jpgText;
    TextView normalText;
    LinearLayout hdLayout;
    TextView shareText;
    ImageView saveImage;

    ShareHDAnimationDialogListerner listener;
    /**
     * mediaType is set by the constructor, by setOptions or by a format tap. A value that matches
     * no format leaves no format view highlighted.
     */
    String mediaType = "";
    /**
     * Unlike mediaType, quality has no default. The constructor or setOptions must give a non-null
     * value before showDialog runs, because showDialog calls equals on it.
     */
    String quality;
    /**
     * Read only in initViews, during construction, to show or hide the HD row.
     */
    boolean showHd;


    public interface ShareHDAnimationDialogListerner {
        void onSaveHDAnimation(String mediaType, String quality);

        void onShareHDAnimation(String mediaType, String quality);

    }

    /**
     * All views are created here, so the dialog can later be reconfigured with setOptions but is
     * never rebuilt. The argument order is mediaType, quality, showHd.
     */
    public ShareHDAnimationDialog(Activity activity, String mediaType, String quality, boolean showHd) {
        this.activity = activity;
        this.mediaType = mediaType;
        this.quality = quality;
        this.showHd = showHd;
        initViews();
    }

    /**
     * Only the fields change. showDialog later maps mediaType and quality onto highlights, and the
     * HD row's visibility stays as initViews set it.
     */
    public void setOptions(String mediaType, String quality, boolean showHd) {
        this.mediaType = mediaType;
        this.quality = quality;
        this.showHd = showHd;
    }

    public void setListener(ShareHDAnimationDialogListerner listener) {
        this.listener = listener;
    }

    /**
     * Both are assigned by initViews during construction, so they are non-null for every public
     * method.
     */
    LinearLayout vipLayout;
    LinearLayout vipButton;

    void initViews() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.dialog_share_animation);

        viewBackground = dialog.findViewById(R.id.rl_viewbg);
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        contentLayout = dialog.findViewById(R.id.ll);
        vipLayout = dialog.findViewById(R.id.ll_vip);

        // Decided once, when the dialog is built; later subscription changes do not update this
        // row.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            vipLayout.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
        }

        hdLayout = dialog.findViewById(R.id.llt_hd);
        if (showHd) {
            hdLayout.setVisibility(View.VISIBLE);
        } else {
            hdLayout.setVisibility(View.GONE);
        }

        vipButton = dialog.findViewById(R.id.llt_vip);
        // Carries the HD selection and its highlight, while hdLayout only controls whether the HD
        // row is visible.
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

        // Each format tap highlights its own view and clears the other two. For example, tapping
        // video after gif leaves only videoText white and sets mediaType to "video".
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

        // Save and share hand over the fields as they stand. Both taps are ignored while no
        // listener is set.
        saveImage = dialog.findViewById(R.id.iv_save);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaveHDAnimation(mediaType, quality);
                }
            }
        });

        shareText = dialog.findViewById(R.id.tv_share);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareHDAnimation(mediaType, quality);
                }
            }
        });
    }

    public void showDialog() {


        // An unmatched quality leaves both quality backgrounds as they were, since neither branch
        // runs.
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


        // The guard checks only at call time, 100 ms before the show. The post uses the calling
        // thread's looper, so call this from the main thread.
        if (null != dialog && !dialog.isShowing() && null != activity && !activity.isFinishing()) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Restores visibility because dismissWithAnimation leaves contentLayout GONE.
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
                // The content disappears at once and the window closes 300 ms later. A showDialog
                // call before then still sees isShowing true and is skipped.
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
