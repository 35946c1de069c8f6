package net.telrevan.aimee.webview.util;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * The WebViewClient the app's web screens extend; the context is kept for subclasses.
 */
public class BasicWebViewClientEx extends WebViewClient {
    protected final Context context;

    public BasicWebViewClientEx(Context context) {
        this.context = context;
    }
}
