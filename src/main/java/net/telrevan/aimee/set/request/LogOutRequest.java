/*
 * Sends a logout request behind a loading dialog and, whatever the server answers, dismisses the
 * dialog, runs LogOutManager.logOutNormal, broadcasts "loginchanged" and finishes the activity.
 * The two callbacks differ only in the flag passed to logOutNormal: false after success, true
 * after failure. A failed request therefore still ends in the same local steps as a successful
 * one.
 */
package net.telrevan.aimee.set.request;

import android.app.Activity;
import android.content.Intent;

import com.raltanor.networks.ServerErrorTypes;

import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.common.loading.UIUtil;

public class LogOutRequest {
    private Activity activity;

    public LogOutRequest(Activity activity) {
        this.activity = activity;
    }

    public void requestLogOut(){
        UIUtil.getInstance().showLoading(activity,null);
        RequestManage.Inst(activity).logout(new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                UIUtil.getInstance().dismissDialog();
                LogOutManager.getInstance().logOutNormal(activity,false);
                activity.sendBroadcast(new Intent("loginchanged"));
                activity.finish();
            }

            @Override
            public void onFail(ServerErrorTypes errorCode) {
                UIUtil.getInstance().dismissDialog();
                LogOutManager.getInstance().logOutNormal(activity,true);
                activity.sendBroadcast(new Intent("loginchanged"));
                activity.finish();
            }
        });
    }
}
