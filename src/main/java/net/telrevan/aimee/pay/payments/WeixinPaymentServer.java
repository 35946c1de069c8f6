/*
 * Starts a WeChat in-app payment from server prepay data and turns WeChat outcomes into
 * OnPaymentCallback calls; it also supplies the client IP sent with prepay requests. pay checks
 * that WeChat is installed, builds a PayReq from the bean and hands it to WeixinUtil. WeixinUtil's
 * listener then maps success, user cancel, denied authorization and errors onto the callback.
 */
package net.telrevan.aimee.pay.payments;

import android.app.Activity;

import com.raltanor.weixinutil.WeixinUtil;
import com.raltanor.weixinutil.listener.OnPaymentListener;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;

import net.telrevan.aimee.R;
import net.telrevan.aimee.pay.enties.remote.PrePayWXServerBean;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.mshare.WeixinUtilConfig;

import org.apache.http.conn.util.InetAddressUtils;

public class WeixinPaymentServer {
    public static void pay(Activity activity, PrePayWXServerBean bean, OnPaymentCallback callback) {
        WeixinUtil helper = WeixinUtilConfig.getWeixinUtil(activity);
        // Without WeChat installed, a one-line notice is shown and onError receives null, so
        // callbacks must accept a null message.
        if (!helper.isWeixinInstalled()) {
            UIUtil.getInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getResources().getString(R.string.weixin_not_install), null);
            callback.onError(null);
            return;
        }

        helper.pay(buildPayRequest(bean), new OnPaymentListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onUserCancel() {
                callback.onCancel();
            }

            @Override
            public void onAuthDenied() {
                callback.onError("Auth Denied");
            }

            @Override
            public void onError(String s) {
                callback.onError(s);
            }

            // Progress notifications are ignored; only final outcomes reach the callback.
            @Override
            public void onOperating() {
            }
        });
    }

    private static PayReq buildPayRequest(PrePayWXServerBean bean) {
        // Every field except packageValue is copied from the server's prepay reply, including the
        // signature. packageValue is the fixed "Sign=WXPay" used for WeChat app payments.
        PayReq request = new PayReq();
        request.appId = bean.AppId;
        request.partnerId = bean.PartnerId;
        request.prepayId = bean.PrepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = bean.NonceStr;
        request.timeStamp = bean.TimeStamp;
        request.sign = bean.Sign;
        return request;
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback address that is IPv4, skipping IPv6. Returns null when there is no such address
     * or a SocketException occurs.
     */
    public static String getLocalIpAddress() {
        try {
            for (Iterator en = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); en.hasNext(); ) {
                NetworkInterface intf = (NetworkInterface) en.next();
                for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipv4 = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ipv4)) {
                            return ipv4;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
