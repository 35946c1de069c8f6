package net.telrevan.aimee.webview.util;

/**
 * Local pages shown in place of a page that failed; their retry button calls
 * WebViewJsInterface.notNetRetry.
 */
public class ErrorUtil {
    public static String getErrorUrl(int errorCode) {
        return "file:///android_asset/webview/error.html?code=" + errorCode;
    }

    public static String getNoNetworkUrl() {
        return "file:///android_asset/webview/no_network.html";
    }
}
