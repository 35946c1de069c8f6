/*
 * Builds the intents that open HtmlActivity and defines the extra keys that activity reads back;
 * shorter overloads fill in DEFAULT_TYPE and default_is_loading. The notification variants also
 * put COME_FROM = "notification", which makes HtmlActivity check the activity list when closing.
 * HtmlActivity.onCreate calls setJSInterface with the type ordinal from its intent. Of the two
 * types, only FAQ_DOWNLOAD_ACTIVITY gets JavaScript bridges.
 */
package net.telrevan.aimee.set.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import net.telrevan.aimee.utils.NotProguard;
import net.telrevan.aimee.webview.WebViewListener;
import net.telrevan.aimee.webview.listener.FAQJSJumpInterface;
import net.telrevan.aimee.webview.listener.FAQJSJumpInterfaceListener;
import net.telrevan.aimee.webview.listener.WebViewJsInterface;

public class HtmlUtils {

    /**
     * Sent as ordinal() and compared against ordinal() in setJSInterface, so the order of the
     * constants fixes their values: DEFAULT_TYPE is 0, FAQ_DOWNLOAD_ACTIVITY is 1.
     */
    public enum HtmlActivityType {
        DEFAULT_TYPE,
        FAQ_DOWNLOAD_ACTIVITY
    }

    public final static String HTML_URL = "html_url";
    public final static String HTML_ACTIVITY_TYPE_ORDINAL = "html_activity_type_ordinal";
    public final static String HTML_IS_LOADING = "html_is_loading";
    public final static String COME_FROM = "comfrom";

    /**
     * With true, HtmlActivity shows its top progress bar while a page is between 0 and 100 percent
     * loaded.
     */
    public final static boolean default_is_loading = true;// default to true

    public static void openHtmlActivity(Context context, String url) {
        openHtmlActivity(context, url, HtmlActivityType.DEFAULT_TYPE, default_is_loading);
    }

    public static void openHtmlActivity(Context context, String url,
                                        HtmlActivityType htmlActivityType) {
        openHtmlActivity(context, url, htmlActivityType, default_is_loading);
    }

    public static void openHtmlActivity(Context context, String url,
                                        boolean is_loading) {
        openHtmlActivity(context, url, HtmlActivityType.DEFAULT_TYPE, is_loading);
    }

    public static void openHtmlActivity(Context context, String url,
                                        HtmlActivityType htmlActivityType, boolean is_loading) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra(HTML_URL, url);
        intent.putExtra(HTML_ACTIVITY_TYPE_ORDINAL, htmlActivityType.ordinal());
        intent.putExtra(HTML_IS_LOADING, is_loading);
        context.startActivity(intent);
    }

    public static void openHtmlActivityForNotification(Context context, String url,
                                                       HtmlActivityType htmlActivityType) {
        openHtmlActivityForNotification(context, url, htmlActivityType, default_is_loading);
    }

    /**
     * Same extras as openHtmlActivity plus COME_FROM; a null url is allowed and becomes an empty
     * string in HtmlActivity.
     */
    public static void openHtmlActivityForNotification(Context context, String url,
                                                       HtmlActivityType htmlActivityType, boolean is_loading) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra(HTML_URL, url);
        intent.putExtra(HTML_ACTIVITY_TYPE_ORDINAL, htmlActivityType.ordinal());
        intent.putExtra(HTML_IS_LOADING, is_loading);
        intent.putExtra(COME_FROM, "notification");
        context.startActivity(intent);
    }

    public static void setJSInterface(final Activity activity, int htmlActivityType_ordinal, final WebView view, final TextView set_web_title, final List<String> urlList) {
        // An ordinal matching neither constant falls through both branches and adds nothing.
        if (htmlActivityType_ordinal == HtmlActivityType.DEFAULT_TYPE.ordinal()) {
            return;
        } else if (htmlActivityType_ordinal == HtmlActivityType.FAQ_DOWNLOAD_ACTIVITY.ordinal()) {
            WebViewJsInterface wvji = new WebViewJsInterface(new WebViewListener() {

                @NotProguard
                @Override
                public void notNetRetry() {
                    // JavaScript bridge methods are called off the UI thread, while WebView
                    // methods must run on it, so the reload goes through runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // urlList is HtmlActivity's own history list, so a retry reloads
                            // whichever page is currently last in it.
                            view.loadUrl(urlList.get(urlList.size() - 1));
                        }
                    });
                }
            });
            // Page scripts reach this object under the name "WebViewJsInterface", and the FAQ
            // bridge below under "FAQJumpInterface".
            view.addJavascriptInterface(wvji, "WebViewJsInterface");
            FAQJSJumpInterface fjsji = new FAQJSJumpInterface(
                    new FAQJSJumpInterfaceListener() {
                        @NotProguard
                        @Override
                        public void setTitleText(final String titleText) {
                            // The title change arrives on the bridge thread, so it is posted to
                            // the title view to run on the UI thread.
                            set_web_title.post(new Runnable() {
                                @Override
                                public void run() {
                                    set_web_title.setText(titleText);
                                }
                            });
                        }
                    });
            view.addJavascriptInterface(fjsji, "FAQJumpInterface");
        }
    }
}
