// Stand-in for the WeChat helper library's payment listener (com.raltanor.weixinutil), whose SDK is not served.
package com.raltanor.weixinutil.listener;

public interface OnPaymentListener {
    void onSuccess();

    void onUserCancel();

    void onAuthDenied();

    void onError(String message);

    void onOperating();
}
