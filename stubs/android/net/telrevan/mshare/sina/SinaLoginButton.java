// Stand-in for the Weibo login button (net.telrevan.mshare.sina over the Weibo SDK), whose SDK is not served: a
// login started from it fails at once through ShareSinaUtil's listener.
package net.telrevan.mshare.sina;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SinaLoginButton extends AppCompatTextView {
    private ShareSinaUtil loginUtil = ShareSinaUtil.getInstance();

    public SinaLoginButton(Context context) {
        super(context);
    }

    public SinaLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setLoginUtil(ShareSinaUtil loginUtil) {
        this.loginUtil = loginUtil;
    }

    public void startLogin(SinaLoginButton button) {
        loginUtil.startLogin();
    }
}
