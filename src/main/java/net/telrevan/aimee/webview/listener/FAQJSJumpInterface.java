package net.telrevan.aimee.webview.listener;

import android.webkit.JavascriptInterface;

/**
 * The bridge that FAQ pages reach as "FAQJumpInterface" to set the screen title.
 */
public class FAQJSJumpInterface {
    private final FAQJSJumpInterfaceListener listener;

    public FAQJSJumpInterface(FAQJSJumpInterfaceListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void setTitleText(String titleText) {
        if (listener != null) {
            listener.setTitleText(titleText);
        }
    }
}
