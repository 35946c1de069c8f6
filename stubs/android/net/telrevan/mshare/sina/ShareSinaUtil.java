// Stand-in for the Weibo login helper (net.telrevan.mshare.sina over the Weibo SDK, com.sina.weibo.sdk), whose SDK
// is not served: there is no Weibo on this host, so a login fails at once.
package net.telrevan.mshare.sina;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.openapi.models.User;

public class ShareSinaUtil {
    public interface SinaLoginListener {
        void onLoginSuccess(User user, String token);

        void onFail();

        void onCancel();

        void onLogOut();
    }

    private static final ShareSinaUtil instance = new ShareSinaUtil();
    private SinaLoginListener loginListener;

    public static ShareSinaUtil getInstance() {
        return instance;
    }

    public void init(Activity activity, SinaLoginButton button) {
        button.setLoginUtil(this);
    }

    public void setLoginListener(SinaLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    void startLogin() {
        if (loginListener != null) loginListener.onFail();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, SinaLoginButton button) {
    }
}
