/*
 * Runs a callback once the user is logged in. When the isLogin flag is set, success is called
 * straight away; otherwise the sign-in screen is started, and success runs only if sign-in reports
 * success. The activity and callback are held on the singleton, so a second visitorOperate call
 * made before sign-in ends replaces the callback that quickLogin will call.
 */
package net.telrevan.aimee.set.operators;

import android.app.Activity;

import net.telrevan.aimee.aalogin.SSLoginActUtil;
import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.set.listener.TargetPointLoginSuccessCallBack;
import net.telrevan.aimee.set.listener.VisitorCallBack;

/**
 * 使用该类检查用户是否已登录，未登录时先登录，再回调Callback
 */

public class VisitorAccountManager {

    private static VisitorAccountManager manager;
    private Activity activity;

    public static VisitorAccountManager getInstance() {

        if (manager == null) {
            manager = new VisitorAccountManager();
        }
        return manager;
    }

    public enum ShowLoginFormat {
        normal,

    }


    VisitorCallBack callback;

    private void quickLogin() {
        SSLoginActUtil.INSTANCE.startSignIn(activity, new SSLoginUtil.SSLoginListerner() {
            // A failed sign-in calls nothing on the callback, so the caller is never told about
            // the failure.
            @Override
            public void onFail(int msg) {
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    /**
     * @param callback 登录成功后的回调
     */
    public void visitorOperate(Activity activity, ShowLoginFormat showFormate, TargetPointLoginSuccessCallBack callback) {
        this.callback = callback;
        this.activity = activity;
        //已经登录

        if (UserInfoManager.isLogin()) {
            // The format switch has no effect: its only case, normal, just breaks.
            switch (showFormate) {
                case normal:
                    break;

            }
            if (callback != null) {
                callback.success();
            }
        } else {
            //未登录
            switch (showFormate) {
                case normal:
                    break;

            }
            quickLogin();
        }
    }
}
