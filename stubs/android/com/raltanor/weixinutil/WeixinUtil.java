// Stand-in for the WeChat helper library (com.raltanor.weixinutil over the WeChat open SDK), whose SDK is not
// served: it can tell whether WeChat is installed, but cannot pay or share through it, and says so to the listener.
package com.raltanor.weixinutil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.raltanor.weixinutil.listener.OnPaymentListener;
import com.raltanor.weixinutil.listener.OnShareListener;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WeixinUtil {
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static final String NOT_AVAILABLE = "WeChat is not available on this host";

    public enum WXTarget {
        WX_SESSION, WX_TIMELINE
    }

    private final Context context;
    private final String appId;

    private WeixinUtil(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public static WeixinUtil getInstance(Context context, String appId, String appSecret) {
        return new WeixinUtil(context, appId);
    }

    public boolean isWeixinInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void pay(PayReq request, OnPaymentListener listener) {
        if (listener != null) listener.onError(NOT_AVAILABLE);
    }

    public void shareWebPage(Activity activity, String url, String description, String thumbPath, WXTarget target, OnShareListener listener) {
        if (listener != null) listener.onError(NOT_AVAILABLE);
    }
}
