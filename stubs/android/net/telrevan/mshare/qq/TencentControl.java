// Stand-in for the QQ login helper (net.telrevan.mshare.qq over the Tencent QQ SDK, com.tencent.tauth), whose SDK
// is not served: there is no QQ on this host, so a login fails at once.
package net.telrevan.mshare.qq;

import android.app.Activity;
import android.content.Intent;

public class TencentControl {
    public TencentControl(Activity activity) {
    }

    public void login(QQLoginListener listener) {
        listener.fail();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
