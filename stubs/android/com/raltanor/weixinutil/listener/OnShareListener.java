// Stand-in for the WeChat helper library's share listener (com.raltanor.weixinutil), whose SDK is not served.
package com.raltanor.weixinutil.listener;

public interface OnShareListener {
    void onShareSuccess();

    void onUserCancel();

    void onAuthDenied();

    void onError(String message);

    void onOperating();
}
