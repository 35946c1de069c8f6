/*
 * Displays the URL from the intent's url extra in a WebView with JavaScript enabled and caching
 * off, under a toolbar whose title is that URL. Navigation is intercepted: mailto and tel links go
 * to an external app, while other links are loaded by the WebView itself and recorded in urlList.
 * That list treats a link arriving within REDIRECT_TIME_DURING of the previous one as a redirect
 * that replaces it. Load errors swap in an error page from ErrorUtil, and page scripts can ask
 * through the WebViewJsInterface bridge to reload the original URL.
 */
package net.telrevan.aimee.emoticon.activity;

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
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.aimee.webview.WebViewListener;
import net.telrevan.aimee.webview.listener.WebViewJsInterface;
import net.telrevan.aimee.webview.util.BasicWebViewClientEx;
import net.telrevan.aimee.webview.util.ErrorUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.CustomToolbar;

public class ShareWebViewActivity extends BaseActivity {
    /**
     * Points at the most recently created instance; it is set in onCreate and not cleared anywhere
     * here.
     */
    public static ShareWebViewActivity insatnce;

    private String ShareUrl = "";
    private String title = "";
    private WebView mWebView = null;
    private ProgressBar bar = null;
    private CustomToolbar titleView;
    /**
     * Record of the URLs loaded through shouldOverrideUrlLoading. Both places that change it
     * synchronize on the list itself.
     */
    private List<String> urlList = new ArrayList<String>();
    /**
     * Milliseconds; two loads closer together than this are treated as one redirect chain.
     */
    protected static final long REDIRECT_TIME_DURING = 100;

    /**
     * Time in milliseconds of the last load started by shouldOverrideUrlLoading; it is zero until
     * the first such load.
     */
    protected long lastLoadTime;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_webview);

        StatusBarUtil.setStatusBar(this);

        mWebView = findViewById(R.id.webView);
        titleView = findViewById(R.id.rl_head_title);
        bar = findViewById(R.id.progressBarWeb);
        bar.setVisibility(View.GONE);
        insatnce = this;


        ShareUrl = getIntent().getStringExtra("url");

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //过滤下载事件
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                synchronized (urlList) {
                    // A download is not shown as a page, so the entry recorded for the link that
                    // triggered it is dropped; an empty list is left unchanged.
                    if (!urlList.isEmpty()) {
                        urlList.remove(urlList.size() - 1);
                    }

                }
                // Halts the current load; the download itself is not handed on anywhere.
                mWebView.stopLoading();
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        titleView.setTitle(ShareUrl);
        mWebView.setWebViewClient(new BasicWebViewClientEx(context) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failing page with the URL that ErrorUtil chooses for this error
                // code, so that page is shown in its place.
                String newErrorUrl = ErrorUtil.getErrorUrl(errorCode);
                mWebView.loadUrl(newErrorUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //不允许某些链接

                if (url.contains("mailto") || url.contains("tel:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                synchronized (urlList) {

                    //重定向之间隔太小了，怀疑上一个被实现了,所以这里remove 上一个
                    if (System.currentTimeMillis() - lastLoadTime < REDIRECT_TIME_DURING && !urlList.isEmpty()) {
                                    urlList.remove(urlList.size() - 1);
                    }
                    urlList.add(url);
                }

                // The WebView loads the URL itself and true is returned, so the default handling
                // does not load it a second time.
                view.loadUrl(url);
                // The timestamp is taken after loadUrl and compared on the next call to detect a
                // redirect.
                lastLoadTime = System.currentTimeMillis();

                return true;
            }

        });
        mWebView.loadUrl(ShareUrl);
        // Page scripts reach this object under the name WebViewJsInterface. Bridge calls arrive
        // off the UI thread, so the retry is posted with runOnUiThread before it touches the
        // WebView.
        mWebView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener(){
            @Override
            public void notNetRetry(){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(ShareUrl);
                    }
                });
            }
        }), "WebViewJsInterface");
        titleView.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                finish();
            }

            @Override
            public void setRightViewListener() {
                // Shares the page URL as plain text through ACTION_SEND, without wrapping it in a
                // chooser intent.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, ShareUrl);
                intent.setType("text/plain");
                startActivity(intent);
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
            Print.d("Progress", "Progress", newProgress + "");
            // The bar is visible while progress is below PROGRESS_FINISHED and hidden once
            // progress reaches it; it also starts hidden in onCreate.
            if (newProgress >= WebViewJsInterface.PROGRESS_FINISHED) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }
        }
    }

    public class WebViewHandleFactory {
        /**
         * Shows the given content in a one-line text notification dialog over this activity.
         */
        public void info(String content) {
            UIUtil.getInstance().showNotificationDialog(ShareWebViewActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, content, null);
        }
    }
}
