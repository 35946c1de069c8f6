package net.telrevan.aimee.webview.listener;

import android.webkit.JavascriptInterface;

import net.telrevan.aimee.webview.WebViewListener;

/**
 * The bridge that pages reach as "WebViewJsInterface"; its methods run on a WebView thread.
 */
public class WebViewJsInterface {
    /**
     * loading progress at which a page counts as loaded
     */
    public static final int PROGRESS_FINISHED = 100;

    private final WebViewListener listener;

    public WebViewJsInterface(WebViewListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void notNetRetry() {
        if (listener != null) {
            listener.notNetRetry();
        }
    }
}
