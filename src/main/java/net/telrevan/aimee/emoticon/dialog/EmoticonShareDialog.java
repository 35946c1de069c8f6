/*
 * Builds a dialog that previews one emoticon and lets the user save it or share it to a chosen
 * platform, with an ad banner below the preview. The constructor fills the views, and show()
 * starts loading the preview. A tap on a platform goes through shareToPlatform, then one of three
 * save-and-share methods by format, then sharePaths. Three flags shared across the callbacks gate
 * each step: ready (the preview loaded), sharing (a save is in flight) and canShare (cleared for
 * 500 ms after a share attempt). Closing the dialog always ends in onDialogHidden, which nulls
 * dialog. Every pending callback then checks for that and skips its work.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.utils.Print;

import java.util.HashMap;

import net.telrevan.aimee.R;
import net.telrevan.aimee.advs.GoogleAdUtil;
import net.telrevan.aimee.emoticon.activity.EmoticonScrollingActivity;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonRenderListener;
import net.telrevan.aimee.emoticon.operate.ETransformUtil;
import net.telrevan.aimee.emoticon.operate.EmoticonDownloadManager;
import net.telrevan.aimee.emoticon.util.EmoticonSaveFormatUtil;
import net.telrevan.aimee.share.adapter.CommunityListViewAdapter;
import net.telrevan.aimee.share.bean.ShareObj;
import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.share.db.CommunityContentShareTable;
import net.telrevan.aimee.share.manager.ShareManager;
import net.telrevan.aimee.share.util.ShareSupportType;
import net.telrevan.aimee.share.util.ShareType;
import net.telrevan.aimee.share.view.HShareListview;
import net.telrevan.aimee.share.view.ViewInfo;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.dialog.BaseDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.mshare.messenger.MShareMessenger;

/**
 * 表情分享界面
 */
public class EmoticonShareDialog {

    /**
     * Created on the constructing thread, so it binds to that thread's Looper; it only posts and
     * cancels resetShareFlag.
     */
    public Handler handler = new Handler();

    /**
     * Starts as "" and is replaced through setPictureId; sharePaths logs it only when it is
     * non-null, so setting null turns that event off.
     */
    private String pictureId = "";

    private String tag = EmoticonShareDialog.class.getSimpleName();

    private Activity activity = null;
    public SimpleDraweeView gifView;
    private EmoticonBean emoticon;
    private EmoticonItemBean emoticonItem;
    public View progressBar;
    public View failView;

    public View bgView;

    /**
     * False while loadPreview or the WhatsApp reload is rendering; both share entry points return
     * early until an onSuccess callback sets it back to true.
     */
    public boolean ready;

    /**
     * Replaced on every share attempt and released in onDialogHidden, so only the most recent
     * instance is cleaned up.
     */
    EmoticonSaveFormatUtil saveUtil;
    private LinearLayout adContainer;
    private NativeExpressAdView adView;

    /**
     * onDismiss2 and onCancel2 are forwarded from the dialog's own dismiss and cancel listeners,
     * and onShared is called from the share-success callback in sharePaths.
     */
    public interface CustomDialogClickListener {
        void onDismiss2();

        void onCancel2();

        void onShared(SharePlatforms shareToPlatform);
    }


    /**
     * activity must be assigned before initDialog runs, because every view lookup and the ad view
     * use it; saved starts from the bean's own saved field.
     */
    public EmoticonShareDialog(Activity act, EmoticonItemBean itemBean) {
        activity = act;
        emoticon = EmoticonDownloadManager.copyOfDialogEmoticonBean(act, itemBean);
        saved = emoticon.saved;
        this.emoticonItem = itemBean;
        initDialog();
    }

    /**
     * 设置各种监听监听
     */
    public EmoticonShareDialog setCustomDialogClickListener(CustomDialogClickListener cl) {
        this.clickListener = cl;
        return this;
    }

    public BaseDialog dialog = null;
    private CustomDialogClickListener clickListener = null;
    /**
     * Cleared in sharePaths before a share is handed off and restored by resetShareFlag 500 ms
     * later, so rapid repeat taps inside that window are ignored.
     */
    private boolean canShare = true;
    /**
     * Set to true by every dismiss() that finds a live dialog.
     */
    private boolean saved = false;
    /**
     * Integer arithmetic gives 13% of ScreenConstants.getScreenWidth() rounded down; 1080 gives 140.
     */
    private final int shareBtnSize = ScreenConstants.getScreenWidth() * 13 / 100;
    public HShareListview shareList;

    /**
     * 初始化
     */
    private EmoticonShareDialog initDialog() {
        // Wires every view and listener in one pass; the fields it assigns (dialog, shareList,
        // adContainer, adView, views) are assumed non-null by the rest of the class.
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.emoticon_share_dialog);

        adContainer = (LinearLayout) dialog.findViewById(R.id.rlt_adv_facebook_banner);
        adView = new NativeExpressAdView(activity);

        // Tapping anywhere on the root layout outside a child that handles its own clicks closes
        // the dialog.
        dialog.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bgView = dialog.findViewById(R.id.bg);

        progressBar = dialog.findViewById(R.id.emoticon_theme_content_item_progressbar);
        failView = dialog.findViewById(R.id.emoticon_theme_content_item_palygif_fail);
        gifView = (SimpleDraweeView) dialog.findViewById(R.id.emoticon_theme_content_item_palygif);
        gifView.setBackgroundColor(Color.WHITE);
        gifView.setAspectRatio(1f);

        // The retry passes autoSave true, so if this second load also fails, loadPreview's fail
        // branch closes the dialog instead of showing the fail view again.
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failView.setVisibility(View.INVISIBLE);
                loadPreview(true, true, emoticon, activity);
            }
        });

        dialog.setCanceledOnTouchOutside(true);

        // Both listeners forward to the client first and then run onDialogHidden, so the client
        // sees the event while the ad view and saveUtil are still alive.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onDismiss2();
                }
                onDialogHidden();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onCancel2();
                }
                onDialogHidden();
            }
        });

        shareList = (HShareListview) dialog.findViewById(R.id.hlv_share_emoticon);
        // Lays the platform entries out five per row.
        shareList.setGridColumnNums(5) ;
        // Must run after shareList is assigned, since it toggles that view's visibility.
        updateMessengerVisibility();
        dialog.findViewById(R.id.share_messenger_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gates as shareToPlatform: nothing happens until the preview has rendered,
                // and a second tap while a save is pending is dropped.
                if (!ready){
                    return;
                }
                if (sharing){
                    return;
                }
                sharing = true;

                saveUtil = new EmoticonSaveFormatUtil(activity,emoticon);
                saveUtil.a(true,saveUtil.a(false,true),new EmoticonSaveFormatUtil.PlatformSaveListener() {
                    @Override
                    public void a(EmoticonBean bean) {
                        emoticon = bean;

                        sharing = false;
                        // The dialog may already have been closed while the save ran;
                        // onDialogHidden nulls dialog, so this check stops a share from a closed
                        // dialog.
                        if (dialog == null || dialog.getContext() == null){
                            return;
                        }
                        if (emoticon == null){
                            sharing = false;
                            dismiss();
                        }else {
                            // The ShareObj is built as a GIF from the saved path, with empty
                            // strings for the remaining text fields and an empty listener, and is
                            // sent with the FB_MESSENGER target.
                            ShareObj shareHelper = new ShareObj(ShareType.SHARE_GIF, emoticon.savePath, "", "", new ShareManager.OnShareManagerListener() {
                            });
                            ShareManager.a(shareHelper, activity, ShareManager.ShareFrom.EMOTICON, SharePlatforms.FB_MESSENGER);
                            dismiss();
                        }
                    }

                    @Override
                    public void a() {
                        sharing = false;
                        dismiss();
                    }
                });
            }
        });
        // setupShareList and loadAd rely on shareList and adContainer found above, so they come
        // last.
        setupShareList();
        loadAd();
        return this;
    }

    private void loadAd() {
        // The ad view is created in initDialog and attached here at full width; onDialogHidden
        // destroys it and sets the field to null.
        adContainer.setVisibility(View.VISIBLE);
        adContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        GoogleAdUtil.loadNativeExpressAd(adView, 280, 75);
    }

    // 开启 Messenger 分享时显示 Messenger 按钮，否则显示分享列表
    public void updateMessengerVisibility(){
        // After the dialog closes, dialog is null and calling this is a no-op.
        if (dialog == null){
            return;
        }
        View v = dialog.findViewById(R.id.share_layout_messenger);
        // Exactly one of the two share areas is visible: the Messenger layout when
        // MShareMessenger.b is true, otherwise the platform grid.
        if (MShareMessenger.b){
            v.setVisibility(View.VISIBLE);
            shareList.setVisibility(View.GONE);
        }else {
            v.setVisibility(View.GONE);
            shareList.setVisibility(View.VISIBLE);
        }
    }

    private void setupShareList() {
        shareList.setTypeForList(CommunityContentShareTable.shareTYPE.emoticon.toString());
        shareList.setOnClickHListViewListener(new HShareListview.onClickEvent() {
            @Override
            public void a(AdapterView<?> parent, View view, int position, long id, final ViewInfo info, CommunityListViewAdapter adapter) {
                // For the two WhatsApp entries the emoticon is reloaded into gifView first and
                // shared with save false once that render succeeds; every other entry shares
                // immediately with save true.
                if (info.c() == SharePlatforms.WHATSAPP || info.c() == SharePlatforms.WHATSAPP_PROFILE) {
                    ready = false;
                    EmoticonDownloadManager.loadEmoticon(false, false, false, false, gifView, emoticon, false, activity, new EmoticonRenderListener() {
                        @Override
                        public void onSuccess() {
                            ready = true;
                            shareToPlatform(info, false);
                        }

                        @Override
                        public void fail() {
                        }
                    });
                } else {
                    shareToPlatform(info, true);
                }
            }
        });

    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    private boolean sharing = false;

    /**
     * Checks ready, then sharing, and sets sharing before any asynchronous work, so only one save
     * runs at a time; each save callback clears sharing again.
     */
    private void shareToPlatform(ViewInfo info, final boolean save) {
        if (!ready) {
            return;
        }

        if (sharing) {
            return;
        }
        sharing = true;


        // Recorded as recently used before the format is known, so even a share that later fails
        // counts.
        ETransformUtil.saveRecentUseEmoticonInfo(emoticon.resID,emoticonItem);

        final SharePlatforms shareToPlatform = info.c();

        saveUtil = new EmoticonSaveFormatUtil(activity, emoticon);
        final ShareSupportType.FormatType formatType = ShareSupportType.c(shareToPlatform);
        // ShareSupportType.c picks the path: gif and mov have their own methods, and any other
        // format, including null, falls through to the image path.
        if (formatType == ShareSupportType.FormatType.gif) {
            SharePlatforms shareToPlatform1 = SharePlatforms.GIF;
            saveAndShareGif(info, shareToPlatform, formatType, save);
        } else if (formatType == ShareSupportType.FormatType.mov) {
            SharePlatforms shareToPlatform1 = SharePlatforms.MP4;
            saveAndShareMovie(info, shareToPlatform, formatType, save);
        } else {
            SharePlatforms shareToPlatform1 = SharePlatforms.JPG;
            saveAndShareImage(info, shareToPlatform, formatType, save);
        }
    }

    private void saveAndShareImage(final ViewInfo info, final SharePlatforms shareToPlatform, final ShareSupportType.FormatType formatType, final boolean save) {
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticon.resID, shareToPlatform.f(), "jpg");
        // The image path passes no leading save flag, unlike the gif and movie paths, so save only
        // reaches the inner saveUtil.a call.
        saveUtil.a(saveUtil.a(false, save), new EmoticonSaveFormatUtil.PlatformSaveListener() {
            @Override
            public void a(EmoticonBean emoticonBean) {
                emoticon = emoticonBean;
                if (dialog == null || dialog.getContext() == null) {
                    return;
                }

                // When the target is the JPG entry itself, the file is only saved: on the UI
                // thread the dialog closes and a toast appears; any other target goes on to
                // sharePaths.
                if (shareToPlatform == SharePlatforms.JPG) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FBEvent.logEvent(FBEventTypes.Home_Emoticon_Save, new String[]{emoticon.resID, "jpg"});
                            dismiss();
                            (new SystemBlackToast(activity)).b();
                        }
                    });
                } else {
                    FBEvent.logEvent(FBEventTypes.Home_Emoticon_Share, new String[]{shareToPlatform.f(), emoticon.resID});
                    // sharePaths returns false on every path, so the dialog closes right after
                    // each share attempt from here.
                    boolean shareResult = sharePaths(info, emoticon.savePath, emoticon.savePathIcon, formatType);
                    if (!shareResult) {
                        dismiss();
                    }
                }
                // sharing is cleared here even when the share branch ran, so the next tap can
                // start a new save.
                sharing = false;
            }

            @Override
            public void a() {
                sharing = false;
                dismiss();
            }
        });
    }

    private void saveAndShareMovie(final ViewInfo info, final SharePlatforms shareToPlatform, final ShareSupportType.FormatType formatType, final boolean save) {
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticon.resID, shareToPlatform.f(), "movie");
        // The movie path adds a trailing true argument that the gif path does not pass; otherwise
        // it mirrors the image flow with MP4 as the save-only target.
        saveUtil.a(save, saveUtil.a(false, save), true, new EmoticonSaveFormatUtil.PlatformSaveListener() {
            @Override
            public void a(EmoticonBean emoticonBean) {
                emoticon = emoticonBean;
                if (dialog == null || dialog.getContext() == null) {
                    return;
                }

                // MP4 as the target means save only; the toast and dismiss run on the UI thread
                // and log the "movie" save event.
                if (shareToPlatform == SharePlatforms.MP4) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FBEvent.logEvent(FBEventTypes.Home_Emoticon_Save, new String[]{emoticon.resID, "movie"});
                            dismiss();
                            (new SystemBlackToast(activity)).b();
                        }
                    });
                } else {
                    FBEvent.logEvent(FBEventTypes.Home_Emoticon_Share, new String[]{shareToPlatform.f(), emoticon.resID});
                    boolean shareResult = sharePaths(info, emoticon.savePath, emoticon.savePathIcon, formatType);
                    if (!shareResult) {
                        dismiss();
                    }
                }
                sharing = false;
            }

            @Override
            public void a() {
                sharing = false;
                dismiss();
            }
        });
    }

    private void saveAndShareGif(final ViewInfo info, final SharePlatforms shareToPlatform, final ShareSupportType.FormatType formatType, final boolean save) {
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticon.resID, shareToPlatform.f(), "gif");
        // GIF as the target means save only; any other platform whose format is gif is shared with
        // SHARE_GIF.
        saveUtil.a(save, saveUtil.a(false, save), new EmoticonSaveFormatUtil.PlatformSaveListener() {
            @Override
            public void a(EmoticonBean emoticonBean) {
                emoticon = emoticonBean;
                if (dialog == null || dialog.getContext() == null) {
                    return;
                }

                // Same split as the image and movie paths, with the "gif" label on the save event.
                if (shareToPlatform == SharePlatforms.GIF) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FBEvent.logEvent(FBEventTypes.Home_Emoticon_Save, new String[]{emoticon.resID, "gif"});
                            dismiss();
                            (new SystemBlackToast(activity)).b();
                        }
                    });
                } else {
                    FBEvent.logEvent(FBEventTypes.Home_Emoticon_Share, new String[]{shareToPlatform.f(), emoticon.resID});
                    boolean shareResult = sharePaths(info, emoticon.savePath, emoticon.savePathIcon, formatType);
                    if (!shareResult) {
                        dismiss();
                    }
                }
                sharing = false;
            }

            @Override
            public void a() {
                sharing = false;
                dismiss();
            }
        });
    }

    /**
     * 分享已保存的表情文件
     */
    private boolean sharePaths(ViewInfo info, String savePath, String savePathIcon, ShareSupportType.FormatType formatType) {
        // Every return in this method yields false, including after a successful hand-off, so
        // callers always take their dismiss branch.
        if (savePath == null || savePathIcon.length() == 0) {
            return false;
        }
        try {
            // A second call within 500 ms of the previous one stops here without sharing.
            if (!canShare) {
                return false;
            }
            canShare = false;
            try {
                final SharePlatforms platform = info.c();

                // The analytics map records the picture ID and the string platform.e() returns; a
                // failure while logging is caught so it cannot block the share.
                if (pictureId != null) {
                    try {
                        HashMap<String, String> value = new HashMap<String, String>();
                        value.put("sharePicture", "click");
                        value.put("share_picture_value", "pictureID=" + pictureId);
                        value.put("share_picture_type", platform.e());
                        Util.logEvent(activity, "event_emoticon", "sharePicture", value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // When GetPhoneInfo.isNetworkAvailable() is false, only MORE proceeds. Other platforms call
                // UIUtil.showNoNetworkToast() and still schedule the canShare reset, so the user can try again.
                if ((!GetPhoneInfo.isNetworkAvailable()) && (platform != SharePlatforms.MORE)) {
                    UIUtil.showNoNetworkToast();
                    handler.removeCallbacks(resetShareFlag);
                    handler.postDelayed(resetShareFlag, 500);
                    return false;
                }
                // Maps the format to a share type: mov gives SHARE_MOV, gif gives SHARE_GIF, and
                // anything else stays SHARE_IMAGE.
                ShareType shareType = ShareType.SHARE_IMAGE;
                if (formatType == ShareSupportType.FormatType.mov) {
                    shareType = ShareType.SHARE_MOV;
                } else if (formatType == ShareSupportType.FormatType.gif) {
                    shareType = ShareType.SHARE_GIF;
                }

                // DataUtil.isColor(emoticon.resID) is passed as the first argument, and the
                // listener below only reacts to success.
                ShareManager.a(DataUtil.isColor(emoticon.resID),new ShareObj(shareType, savePath, savePathIcon, new ShareManager.OnShareManagerListener() {
                    @Override
                    public void success(SharePlatforms shareToPlatform) {
                        Print.i(tag, tag, "shareEmoticon success");
                        if (clickListener != null) {
                            clickListener.onShared(shareToPlatform);
                        }

                        // Counts successful shares in shared preferences. On the first success the
                        // stored value is 0, and 1 is written. On the second success the value
                        // read is 1, so EmoticonScrollingActivity.n.e() runs once and 2 is
                        // written. Later successes never match again.
                        int currentCount = SharedPreferencesManager.getInstance().getInt("sharetimessss", 0);

                        if (currentCount == 1) {

                            if (EmoticonScrollingActivity.n != null) {
                                EmoticonScrollingActivity.n.e();
                            }
                        }

                        currentCount += 1;
                        SharedPreferencesManager.getInstance().putInt("sharetimessss", currentCount);

                    }
                }), activity, formatType, platform);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a hand-off or a caught exception; removing the pending reset first
            // keeps only one reset queued, 500 ms after the latest attempt.
            handler.removeCallbacks(resetShareFlag);
            handler.postDelayed(resetShareFlag, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only re-enables canShare; ready and sharing are managed by the load and save callbacks.
     */
    private Runnable resetShareFlag = new Runnable() {
        @Override
        public void run() {
            canShare = true;
        }
    };

    /**
     * 显示表情分享框
     */
    public void show() {
        // Does nothing once the dialog has been released by onDialogHidden, when it is already
        // visible, or when the activity is missing or finishing.
        if (dialog == null || dialog.isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        // Loads with autoSave false, so a failed first load shows the tappable fail view instead
        // of closing the dialog.
        loadPreview(true, false, emoticon, activity);
        dialog.show();
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Show);
    }

    /**
     * Only a live dialog produces the close and the "emoticon_cancel_share" event; once
     * onDialogHidden has nulled dialog, further calls do nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            // Exceptions from dismissing, for example when the window is already gone, are caught
            // so saved and the log still run.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            saved = true;

            HashMap<String, String> value = new HashMap<String, String>();
            value.put("emoticon_share_and_save", "click");
            Util.logEvent(activity, "event_emoticon", "emoticon_cancel_share", value);
        }
    }

    /**
     * 对话框关闭后释放资源
     */
    public void onDialogHidden() {
        // Releases resources after any close: the dialog reference is dropped, so show() and
        // pending callbacks stop, the last saveUtil gets saveUtil.a(), and the ad view is
        // destroyed once and nulled.
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Hide);
        dialog = null;
        if (saveUtil != null) {
            saveUtil.a();
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * 加载预览内容
     */
    private void loadPreview(boolean isMain, boolean autoSave,EmoticonBean emoticon, Activity activity) {
        // A null bean returns before ready is touched, so ready keeps whatever value it had.
        if (emoticon == null) return;
        progressBar.setVisibility(View.VISIBLE);
        ready = false;

        // Posted so it runs after layout, when bgView has a measured width. The background is
        // square unless the bean's materialBlackPath contains "background", in which case it is
        // 1.38 times as tall: a width of 720 gives (int) 993.6 = 993.
        bgView.post(new Runnable() {
            @Override
            public void run() {
                int bgHeight = bgView.getWidth();
                int bgWidth = bgView.getWidth();
                // Reads the emoticon parameter, which shadows the field, so it uses the bean
                // passed in rather than one a later save callback may have assigned.
                if (emoticon.materialBlackPath.contains("background")) {
                    bgHeight = (int) (bgWidth * 1.38f);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgView.getLayoutParams();

                params.width = bgWidth;
                params.height = bgHeight;
                bgView.setLayoutParams(params);
                bgView.requestLayout();

            }
        });

        // On success, ready becomes true and both indicators hide. On failure, the fail view shows
        // for a retry, and the dialog also closes when autoSave was requested.
        EmoticonDownloadManager.loadEmoticon(isMain, false, autoSave, false, gifView, emoticon,false, activity, new EmoticonRenderListener() {
            @Override
            public void onSuccess() {
                ready = true;
                failView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void fail() {
                failView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                if (autoSave) {
                    dismiss();
                }
            }
        });
    }


}
