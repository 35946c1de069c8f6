package auth.util;

import android.content.Context;

import com.raltanor.networks.ServerErrorTypes;

import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.anewrequests.requests.RequestManage;

/**
 * Glue between the sign-in screens and the app: SSLoginActUtil stores the waiting listener here,
 * and a finished sign-in is logged in at the app's server before that listener hears of it.
 */
public class LoginActivityUtil {
    public static SSLoginUtil.SSLoginListerner loginListener;

    /** A user signed in with the sign-in UI: log in at the server as a Firebase user. */
    public static void onSignedIn(Context context, String uid, String idToken) {
        RequestManage.Inst(context).loginFirebase(RequestManage.FIREBASE, uid, idToken, new RequestManage.OnLoginListerner() {
            @Override
            public void onFail(ServerErrorTypes types) {
                if (loginListener != null) {
                    loginListener.onFail(SSLoginUtil.INSTANCE.getFailCode());
                }
            }

            @Override
            public void onSuccse() {
                if (loginListener != null) {
                    loginListener.onSuccess();
                }
            }
        });
    }
}
