/*
 * Loads the url extra into a WebView under a toolbar titled by the title extra, with JavaScript on
 * and caching off. The WebView client hands mailto and tel links to other apps, records other
 * navigations in urlList and loads them itself. A download request drops the last recorded URL and
 * stops loading. Load errors redirect to a page from ErrorUtil, and a JavaScript bridge can reload
 * the starting URL. Back and the toolbar's left button both finish the activity; when the comfrom
 * extra is "notification", they first start SplashActivity if this is the only tracked activity.
 */
package net.telrevan.aimee.set.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.start.activity.SplashActivity;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.aimee.webview.WebViewListener;
import net.telrevan.aimee.webview.listener.WebViewJsInterface;
import net.telrevan.aimee.webview.util.BasicWebViewClientEx;
import net.telrevan.aimee.webview.util.ErrorUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.CustomToolbar;

public class AppBaoWebViewActivity extends BaseActivity {
    /**
     * Window in milliseconds: a navigation within 100 ms of the previous load counts as a redirect
     * and replaces the last urlList entry instead of adding one.
     */
    protected static final long REDIRECT_TIME_DURING = 100;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance, so an
     * older instance's destroy does not wipe a newer one.
     */
    public static AppBaoWebViewActivity insatnce;
    private CustomToolbar titleView;
    private String currentUrl = "";
    private String title = "";
    private String strComeFrom;
    private WebView mWebView = null;
    private ProgressBar bar = null;
    /**
     * Navigation history, guarded by synchronizing on the list itself in both the client callback
     * and the download callback.
     */
    private List<String> urlList = new ArrayList<String>();
    protected long lastLoadTime;

    /**
     * Starts SplashActivity only when CrashApplicationLike.activityList holds at most one
     * activity, so that finishing this one leaves an app screen behind.
     */
    private void checkComeFrom() {
        if (CrashApplicationLike.activityList.size() > 1)
            return;
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {//物理返回键

        if (strComeFrom != null && strComeFrom.equals("notification")) {
            checkComeFrom();
            finish();
        } else
            finish();
    }

    @Override
    protected void onDestroy() {
        if (insatnce == this)
            insatnce = null;
        super.onDestroy();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @SuppressWarnings("deprecation")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_all_activity);
        StatusBarUtil.setStatusBar(this);
        mWebView = (WebView) findViewById(R.id.webView);
        titleView = (CustomToolbar) findViewById(R.id.rl_head_title);
        bar = (ProgressBar) findViewById(R.id.progressBarWeb);
        bar.setVisibility(View.GONE);
        insatnce = AppBaoWebViewActivity.this;
        Intent intent = getIntent();
        currentUrl = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        strComeFrom = intent.getStringExtra("comfrom");

        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Removes the most recent entry, which the client recorded for the navigation that
                // started this download, then stops loading.
                synchronized (urlList) {
                    if (!urlList.isEmpty()) {
                        urlList.remove(urlList.size() - 1);
                    }
                }
                mWebView.stopLoading();
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);


        mWebView.setWebChromeClient(new MyWebChromeClient());

        titleView.setTitle(title == null ? "" : title);

        mWebView.setWebViewClient(new BasicWebViewClientEx(this.context) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failing page with an error page URL chosen from the error code; the
                // bridge's notNetRetry can reload currentUrl from there.
                String errorUrl = ErrorUtil.getErrorUrl(errorCode);
                mWebView.loadUrl(errorUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a substring match, so a URL containing "mailto" anywhere, even in a
                // query, goes to an external app. A missing handler is only logged, and true is
                // returned either way, so the WebView never loads these links.
                if (url.contains("mailto") || url.contains("tel:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                synchronized (urlList) {
                    long curTime = System.currentTimeMillis();
                    // Example: a load at t=1000 ms followed by one at t=1050 is 50 ms apart, under
                    // 100, so the first URL is replaced; at t=1200, both would be kept. An empty
                    // list simply gets the URL added.
                    if (curTime - lastLoadTime < REDIRECT_TIME_DURING && !urlList.isEmpty()) {
                        urlList.remove(urlList.size() - 1);
                    }
                    urlList.add(url);
                }
                view.loadUrl(url);
                // The timestamp is taken after loadUrl returns, so the redirect window is measured
                // from when this load was started.
                lastLoadTime = System.currentTimeMillis();

                return true;
            }

        });

        mWebView.loadUrl(currentUrl);
        //添加与JS交互的接口
        mWebView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
            @Override
            public void notNetRetry() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(currentUrl);
                    }
                });
            }
        }), "WebViewJsInterface");
        titleView.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                if (strComeFrom != null && strComeFrom.equals("notification")) {
                    checkComeFrom();
                    finish();
                } else
                    finish();
            }

            @Override
            public void setRightViewListener() {
            }

            @Override
            public void setRightViewShareListener() {
            }
        });
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Print.d("Progress", "Progress", "" + newProgress);
            // Hides the bar once progress reaches WebViewJsInterface.PROGRESS_FINISHED and shows
            // it for any lower value.
            if (newProgress >= WebViewJsInterface.PROGRESS_FINISHED) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }
        }
    }

    public class WebViewHandleFactory {
        /**
         * Shows a one-line text notification dialog over this activity with the given message.
         */
        public void info(String strMessage) {
            UIUtil.getInstance().showNotificationDialog(AppBaoWebViewActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, strMessage, null);
        }
    }
}
