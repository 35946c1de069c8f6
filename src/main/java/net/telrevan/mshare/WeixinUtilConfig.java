package net.telrevan.mshare;

import android.content.Context;

import com.raltanor.weixinutil.WeixinUtil;

/**
 * The app's WeChat registration: the helper for its WeChat app id.
 */
public class WeixinUtilConfig {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    public static WeixinUtil getWeixinUtil(Context context) {
        return WeixinUtil.getInstance(context, APP_ID, APP_SECRET);
    }
}
