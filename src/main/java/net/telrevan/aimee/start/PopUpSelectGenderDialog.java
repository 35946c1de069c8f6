/*
 * Runs the entry flow that leads into the home screen or, when no usable head exists, to the
 * camera. show and enterInBackground dismiss any loading dialog and hand prepareAndEnter to a
 * worker thread; it loads resources, looks for a head whose isStarFace is false, and either opens
 * the camera or calls processHeadInfos. That method rewrites each head's cheek and hair attachment
 * codes, then posts proceed to the main thread, which enters the home screen directly or after an
 * asynchronous resource load. Any exception along the way falls back to the camera screen.
 */
package net.telrevan.aimee.start;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.camera.activity.CameraActivity;
import net.telrevan.aimee.changebody.multiperson.AgeManager;
import com.raltanor.renders.RenderColorManager;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.downmanager.ResourceLoader;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.common.listener.OnEnterFunctionListener;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.threads.ThreadManager;
import net.telrevan.common.threads.WorkerThreadPool;
import net.telrevan.common.utils.ActivityController;
import net.telrevan.common.view.SystemBlackToast;

public class PopUpSelectGenderDialog {

    private boolean cancelled = false;


    private void prepareAndEnter(final Context context, boolean forceEdit, final boolean isInitInBack, final boolean isBack, final OnEnterFunctionListener listener) {
        // Runs on the worker thread, so this synchronous load does not block the UI; its result is
        // not checked here.
        ResourceLoader.loadResources();
        try {
            List<HeadInfoBean> headInfoBeens = HeadManager.getInstance().getHeadInfos();
            HeadInfoBean defaultHead = null;
            // Takes the first head that is not a star face; star faces alone do not count as the
            // user's own head.
            for (HeadInfoBean tempvalue : headInfoBeens) {
                if (!tempvalue.isStarFace) {
                    defaultHead = tempvalue;
                    break;
                }
            }

            // Without a usable own head, go to the camera to take one
            if (defaultHead == null || headInfoBeens.size() <= 0) {
                // With forceEdit true the camera is skipped and processing continues even with no
                // own head.
                if (!forceEdit) {
                    if (listener != null) {
                        listener.onEnterFunction();
                    }
                    // The loading dialog is closed before leaving for the camera so it does not
                    // stay over the new screen.
                    UIUtil.getInstance().dismissDialog();
                    context.startActivity(new Intent(context, CameraActivity.class));
                    return;
                }
            }
            processHeadInfos(context, isInitInBack, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onEnterFunction();
            }
            context.startActivity(new Intent(context, CameraActivity.class));
        }
    }

    /**
     * Normalises every head's attachments before entry; inBack later decides whether the home
     * screen opens directly.
     */
    private void processHeadInfos(final Context context, final boolean inBack, final OnEnterFunctionListener listener) {
        // Reset on each run so a cancel from an earlier run does not stop this one.
        cancelled = false;
        try {
            final Object lock = new Object();
            List<HeadInfoBean> headInfoBeens = HeadManager.getInstance().getHeadInfos();
            for (HeadInfoBean bean : headInfoBeens) {

                if (cancelled) {
                    return;
                }
                if (bean.headUID == null) {
                    continue;
                }
                // Both keys are read without a null check; a missing entry throws and ends in the
                // catch, which opens the camera.
                String cheekStr = bean.attachmentMap.get("cheek");
                String hairStr = bean.attachmentMap.get("hair");
                // Star faces only swap exact, known codes for fixed replacements; any other code
                // is left as it is.
                if (bean.isStarFace) {
                    if (cheekStr.equals("01620000101130")) {//帅宝女
                        bean.attachmentMap.put("cheek", "08821003900220");//帅宝女脸
                    } else if (cheekStr.equals("01610000102510")) {//帅宝男
                        bean.attachmentMap.put("cheek", "08811003900010");//帅宝男脸
                    } else if (cheekStr.equals("01620000102850")) {//帅宝女
                        bean.attachmentMap.put("cheek", "08821003900220");//帅宝女脸
                    } else if (cheekStr.equals("01610000100030")) {//帅宝男
                        bean.attachmentMap.put("cheek", "08811003900010");//帅宝男脸
                    }

                    if (hairStr.equals("05721000101610")) {//帅宝女
                        bean.attachmentMap.put("hair", "07121000104603");//帅宝女发
                    } else if (hairStr.equals("05711000100880")) {//帅宝男
                        bean.attachmentMap.put("hair", "07111000115303");//帅宝男发
                    } else if (hairStr.equals("05721000102360")) {//帅宝女
                        bean.attachmentMap.put("hair", "07121000136403");//帅宝女发
                    } else if (hairStr.equals("05711000102700")) {//帅宝男
                        bean.attachmentMap.put("hair", "07111000119203");//帅宝男发
                    }
                } else {
                    // Own heads with a cheek code starting "016" or "041" get the default cheek
                    // from AgeManager instead.
                    if (cheekStr.startsWith("016") || cheekStr.startsWith("041")) {
                        //cheek设置成识别结果的；
                        bean.attachmentMap.put("cheek", AgeManager.getDefaultCheek(bean));
                        bean.isNewDressing = false;
                    }
                    // The three-character prefix of the old hair code goes to updateHairColor, so
                    // "05711000100880" passes "057".
                    if (hairStr.startsWith("05")||hairStr.startsWith("061")||hairStr.startsWith("063")||hairStr.startsWith("068")) {
                        bean.attachmentMap.put("hair", AgeManager.getDefaultHair(bean));
                        AgeManager.updateHairColor(context, bean, hairStr.substring(0, 3));
                    }
                }

                //  下载收下来吧
                GifAnimUtil.checkResource(context, bean, new GifAnimUtil.OnCheckResourceListener() {
                    @Override
                    public void success() {
                        synchronized (lock) {
                            if (cancelled) {
                                return;
                            }
                        }
                    }
                });
            }
            // Checked again after the loop so that a cancel during the last head still skips
            // navigation.
            if (cancelled) return;
            // Navigation must run on the main thread; inBack becomes startDirectly and showLoading
            // is always false from here.
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    proceed(context, inBack, false, listener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onEnterFunction();
            }
            context.startActivity(new Intent(context, CameraActivity.class));
        }
    }

    /**
     * Either starts the home screen at once or loads resources first; in every branch that reaches
     * the end, the listener is called last.
     */
    private void enterAfterLoading(final Context context, boolean startDirectly, boolean showLoading, final OnEnterFunctionListener listener) {
        Intent intent;
        if (showLoading) {
            // The dialog is shown over the newest entry in activityList, so that list must not be
            // empty; cancelling it sets ResourceLoader.isCanceled.
            UIUtil.getInstance().showLoadingWithText(
                    CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1),
                    context.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong),
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ResourceLoader.isCanceled = true;
                        }
                    });
        }

        RenderColorManager.initColors();
        // Cleared here so a cancel left from an earlier load does not stop this one.
        ResourceLoader.isCanceled = false;

        // The direct path skips resource loading and also finishes the editing activities.
        if (startDirectly) {
            intent = new Intent(context, MainHomeActivity.class);
            context.startActivity(intent);

            closeActivities();
            if (listener != null) {
                listener.onEnterFunction();
            }
            return;
        }
        // The load runs on the async handler, and the dialog is dismissed whatever the result.
        ThreadManager.getAsyncHandler().post(new Runnable() {
            @Override
            public void run() {
                final ResourceLoader.LoadingResult res = ResourceLoader.loadResources();
                //  dismiss dialog
                UIUtil.getInstance().dismissDialog();
                if (context == null) {
                    return;
                }

                switch (res) {
                    case Loading_finish: {
                        Intent intent;
                        intent = new Intent(context, MainHomeActivity.class);
                        context.startActivity(intent);
                        break;
                    }
                    // The toast is posted to the main thread because this code runs on the async
                    // handler.
                    case Loading_error: {
                        //failed
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(context, context.getResources().getString(R.string.huizhi_meiyou_chenggong));
                            }
                        });
                        break;
                    }
                }
                // Called for every load result, including ones with no case above.
                if (listener != null) {
                    listener.onEnterFunction();
                }
            }
        });
    }

    /** The gender choice here is a screen, not a popup of this class, so there is nothing to close. */
    public static void dismissDialog() {
    }

    /**
     * Delegates to ActivityController to finish the editing activities.
     */
    public static void closeActivities() {
        ActivityController.getInstance().finishEditingActivities();
    }

    /**
     * Never forces the editing path; forceEdit is always false here.
     */
    public void show(Context context, boolean isInitInBack, boolean isBack, OnEnterFunctionListener listener) {
        enterInBackground(context, false, isInitInBack, isBack, listener);
    }

    /**
     * Dismisses any current loading dialog first, then does all head work off the UI thread.
     */
    public void enterInBackground(final Context context, final boolean forceEdit, final boolean isInitInBack, final boolean isBack, final OnEnterFunctionListener listener) {
        UIUtil.getInstance().dismissDialog();
        WorkerThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                prepareAndEnter(context, forceEdit, isInitInBack, isBack, listener);
            }
        });
    }

    /**
     * Public way into enterAfterLoading, also used by the posted runnable in processHeadInfos.
     */
    public void proceed(Context context, boolean startDirectly, boolean showLoading, OnEnterFunctionListener listener) {
        enterAfterLoading(context, startDirectly, showLoading, listener);
    }
}
