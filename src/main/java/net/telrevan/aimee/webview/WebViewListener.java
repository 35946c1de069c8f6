package net.telrevan.aimee.webview;

public interface WebViewListener {
    /**
     * the error page's retry button was tapped
     */
    void notNetRetry();
}
