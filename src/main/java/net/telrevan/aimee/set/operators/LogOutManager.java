/*
 * Logs the user out and closes screens that need a login. userLogOut moves to the main thread,
 * clears the stored login state through removeSaveUserInfo, and then shows a dialog with cancel
 * and confirm buttons. Every outcome of that dialog finishes login-requiring activities, starting
 * from the top of CrashApplicationLike.activityList and working down. finishNeedLoginActivity or
 * jumpLogIn can set the singleton back to null, after which getInstance builds a new one whose
 * currenLoginActivityType is null.
 */
package net.telrevan.aimee.set.operators;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.MaterialDialogClickWidthCancelListener;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.config.SharedPreferencesManager;

public class LogOutManager {
    private static String TAG = "LogOutManager";
    private static LogOutManager logOutManager;

    /**
     * Lazy singleton with no locking; after a reset to null, the next call creates a fresh
     * instance.
     */
    public static LogOutManager getInstance() {
        if (logOutManager == null)
            logOutManager = new LogOutManager();
        return logOutManager;
    }

    /**
     * 标识所在角色
     */
    public enum ActivityType {
        myOrderActivityType,
        addressManagerActivityType,
        nothing,
    }

    /**
     * jumpLogIn checks this field. In the confirm path, finishNeedLoginActivity sets it to nothing
     * just before jumpLogIn runs, so jumpLogIn then releases the singleton.
     */
    public ActivityType currenLoginActivityType;

    /**
     * @param activity 退出登录
     */
    public void userLogOut(final Activity activity) {
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                UIUtil.getInstance().dismissDialog();
                // activityList must not be empty here, because the log reads the entry at size
                // minus one.
                Print.i(TAG, TAG, "" + activity + " dif  " + CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
                logOutNormal(activity, true);
                // The data is cleared before the dialog opens, so the user is already logged out
                // whichever button is chosen.
                showCustomDialog(activity);
            }
        });
    }

    /**
     * 退出登录数据, 没有dialog
     */
    public void userLogOutNoShowDialog() {
        logOutSpecific();
    }

    /**
     * 普通退出页面操作
     */
    public void logOutNormal(Context mContext, boolean isExit) {
        // On an exception, removeSaveUserInfo runs once more; if that retry also throws, the
        // exception leaves the method.
        try {
            removeSaveUserInfo();
        } catch (RuntimeException runtimeEx) {
            removeSaveUserInfo();
            runtimeEx.printStackTrace();
        } catch (Exception ex) {
            removeSaveUserInfo();

            ex.printStackTrace();
        }
    }

    public void logOutSpecific() {
        try {
            removeSaveUserInfo();
        } catch (RuntimeException runtimeEx) {
            removeSaveUserInfo();
            runtimeEx.printStackTrace();
        } catch (Exception ex) {
            removeSaveUserInfo();

            ex.printStackTrace();
        }
    }

    /**
     * Ends the Facebook session, so the next Facebook login asks for the account again.
     */
    public void faceBookLogoutEnforce() {
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    /**
     * Besides these preference flags, UserInfoManager.clearUserInfo also deletes the saved user
     * file and resets that manager's singleton.
     */
    private void removeSaveUserInfo() {
        SharedPreferencesManager sharePref = SharedPreferencesManager.getInstance();
        sharePref.putBoolean("isLogin", false);
        sharePref.putBoolean("SHOW_FIRST_BIND_DIALOG", true);
        Util.boxedFalse = false;

        HeadManager.getInstance().removeAllOrders();
        UserInfoManager.instance().clearUserInfo();
    }

    /**
     * 根据登录页面来操作退出
     */
    public void finishNeedLoginActivity(boolean isOpenLogin) {
        currenLoginActivityType = ActivityType.nothing;
        // Walks from the newest activity to the oldest and stops at the first BaseActivity whose
        // isNeedLogin is false; activities of any other type are always finished. Example: for
        // [Main(no login), Orders(login), Detail(login)] it finishes Detail, then Orders, and
        // leaves Main open.
        for (int i = CrashApplicationLike.activityList.size() - 1; i >= 0; i--) {
            Activity tmpActivity = CrashApplicationLike.activityList.get(i);

            if ((i - 1) >= 0) {
                Activity nextTmpActivity = CrashApplicationLike.activityList.get(i - 1);
            }

            if (tmpActivity instanceof BaseActivity) {
                if (!((BaseActivity) tmpActivity).isNeedLogin()) {
                    // Stopping here still reaches the singleton reset below.
                    break;
                }
            }
            tmpActivity.finish();
        }

        // With isOpenLogin false, the singleton is released here; with true, the release is left
        // to jumpLogIn.
        if (!isOpenLogin && logOutManager != null)
            logOutManager = null;
    }

    /**
     * 重新登录时根据所在页面决定是否释放单例
     */
    public void jumpLogIn() {
        // Keeps the instance only for the address-manager or my-order type; nothing or null
        // releases it.
        if (currenLoginActivityType != ActivityType.addressManagerActivityType &&
                currenLoginActivityType != ActivityType.myOrderActivityType && null != logOutManager) {
            logOutManager = null;
        }

    }

    /**
     * 显示退出登录对话框
     */
    public void showCustomDialog(final Activity activity) {
        // Cancel and dismissing the dialog both finish the login screens and release the
        // singleton; confirm finishes them and then leaves the release to jumpLogIn.
        MaterialDialogUtils.showConfirmDialogWithCancel(activity, activity.getResources().getString(R.string.log_out_dialog_title), activity.getResources().getString(R.string.log_out_dialog_cancel), activity.getResources().getString(R.string.log_out_dialog_retry_log), new MaterialDialogClickWidthCancelListener() {
            @Override
            public void CancelClick(DialogInterface dialog, int which) {

                finishNeedLoginActivity(false);
            }

            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {

                finishNeedLoginActivity(true);
                jumpLogIn();

            }

            @Override
            public void CancelListener(DialogInterface dialog) {

                finishNeedLoginActivity(false);
            }
        });

    }

}
