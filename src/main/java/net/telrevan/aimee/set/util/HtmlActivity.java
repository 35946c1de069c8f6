/*
 * Shows a web page in a WebView with a title bar, progress bars, back and close buttons, and keeps
 * its own page history in urlList instead of the WebView's back stack. onCreate reads the URL,
 * loading flag, origin and page type from the extras HtmlUtils writes. It lets HtmlUtils attach
 * JavaScript bridges for that type, configures the WebView and loads the start URL. Each followed
 * link is appended to urlList, or replaces the last entry when it comes within
 * REDIRECT_TIME_DURING of the previous load. Back pops the list and reloads the entry below, and
 * the close button shows only while the list holds more than one entry.
 */
package net.telrevan.aimee.set.util;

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
import android.widget.TextView;

import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.start.activity.SplashActivity;
import net.telrevan.aimee.webview.listener.WebViewJsInterface;
import net.telrevan.aimee.webview.util.BasicWebViewClientEx;
import net.telrevan.aimee.webview.util.ErrorUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;

public class HtmlActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity, so
     * destroying an older instance leaves a newer one in place.
     */
    public static HtmlActivity instance;
    private WebView mWebView;
    private ProgressBar mPropressBar;
    private boolean isLoading;
    protected long lastLoadTime;
    /**
     * Milliseconds; a load that starts sooner than this after lastLoadTime is treated as a
     * redirect.
     */
    protected static final long REDIRECT_TIME_DURING = 100;
    /**
     * History of visited URLs, oldest first; the last entry is the page on screen. Changes are
     * made inside blocks synchronized on the list.
     */
    private List<String> urlList;
    private String url = "";
    private ProgressBar bar = null;
    private TextView set_web_title = null;
    private View set_close;
    private View set_rating_goback;
    private String strComeFrom;
    private View web_line;

    private int htmlActivityType_ordinal;

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            Print.d("Progress", "Progress", newProgress + "");
            // The title-bar bar hides once progress reaches WebViewJsInterface.PROGRESS_FINISHED;
            // mPropressBar below follows its own rule and only when isLoading is true.
            if (newProgress >= WebViewJsInterface.PROGRESS_FINISHED) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isLoading) {
                        // Both 0 and 100 hide the bar; at, say, 35 it is shown and filled to 35.
                        if (newProgress == 100 || newProgress == 0)
                            mPropressBar.setVisibility(View.GONE);
                        else
                            mPropressBar.setVisibility(View.VISIBLE);

                        mPropressBar.setProgress(newProgress);
                    }
                }
            });
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // Null titles are ignored, so the previous title stays; the text is set through post
            // on the title view.
            if (title != null) {
                try {
                    set_web_title.post(new Runnable() {
                        @Override
                        public void run() {
                            set_web_title.setText(title);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_activity);
        mWebView = (WebView) findViewById(R.id.mWebView);
        bar = (ProgressBar) findViewById(R.id.progressBarWeb);
        set_web_title = (TextView) findViewById(R.id.set_web_title);
        mPropressBar = (ProgressBar) findViewById(R.id.mPropressBar);

        bar.setVisibility(View.GONE);
        mPropressBar.setVisibility(View.GONE);

        instance = this;

        urlList = new ArrayList<String>();

        url = getIntent().getStringExtra(HtmlUtils.HTML_URL);
        // A missing extra becomes an empty string, so the start entry in urlList is never null.
        if (url == null)
            url = "";
        isLoading = getIntent().getBooleanExtra(HtmlUtils.HTML_IS_LOADING,
                HtmlUtils.default_is_loading);
        strComeFrom = getIntent().getStringExtra(HtmlUtils.COME_FROM);

        // The type travels as its enum ordinal; without the extra it is DEFAULT_TYPE, for which
        // setJSInterface adds no bridges.
        htmlActivityType_ordinal = getIntent()
                .getIntExtra(HtmlUtils.HTML_ACTIVITY_TYPE_ORDINAL, HtmlUtils.HtmlActivityType.DEFAULT_TYPE.ordinal());

        HtmlUtils.setJSInterface(this, htmlActivityType_ordinal, mWebView,
                set_web_title, urlList);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on for the bridges added by setJSInterface to be reachable from the
        // page; the cache mode makes every load skip the cache.
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                synchronized (urlList) {
                    // A download started from the link just pushed onto the history leaves the
                    // page unchanged, so that entry is removed: [A, B, file] becomes [A, B]. The
                    // size check keeps the start entry from being removed this way.
                    if (urlList.size() > 1 && url.equals(urlList.get(urlList.size() - 1))) {
                        urlList.remove(urlList.size() - 1);
                        setCloseButtonVisiable();
                    }
                }
                mWebView.stopLoading();
            }
        });

        mWebView.setWebViewClient(new BasicWebViewClientEx(context) {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page is loaded with loadUrl, which does not pass through
                // shouldOverrideUrlLoading, so it takes no history entry. The failed URL's entry
                // stays last, and back removes it.
                String error = ErrorUtil.getErrorUrl(errorCode);
                mWebView.loadUrl(error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matched anywhere in the URL. These links are handed to another app and never
                // enter history.
                if (url.contains("mailto") || url.contains("tel:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains(".apk")) {
                    Uri webpage = Uri.parse(url);
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(myIntent);
                    return true;
                }

                synchronized (urlList) {
                    long now = System.currentTimeMillis();
                    // a load right after the previous one is a redirect: replace its entry
                    if (now - lastLoadTime < REDIRECT_TIME_DURING) {
                        urlList.remove(urlList.size() - 1);
                    }
                    urlList.add(url);
                    setCloseButtonVisiable();
                }
                // The WebView is told to load the URL here and true is returned so it does not
                // load it a second time; the time is taken after starting the load for the next
                // redirect check.
                view.loadUrl(url);
                lastLoadTime = System.currentTimeMillis();
                return true;
            }
        });

        // The start URL is recorded before loading, so a redirect within REDIRECT_TIME_DURING
        // replaces it rather than stacking behind it.
        urlList.add(url);
        mWebView.loadUrl(url);
        lastLoadTime = System.currentTimeMillis();
        web_line = findViewById(R.id.web_line);
        set_close = findViewById(R.id.web_close_btn);
        set_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        set_rating_goback = findViewById(R.id.web_back_btn);
        set_rating_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlList != null && urlList.size() > 1) {
                    doBackWeb();
                } else {
                    closeActivity();
                }
            }
        });
        setCloseButtonVisiable();
    }

    /**
     * Requires at least two entries, which both callers check: [A, B, C] becomes [A, B] and B is
     * reloaded. Resetting lastLoadTime makes a redirect right after going back replace B instead
     * of being added after it.
     */
    private void doBackWeb() {
        synchronized (urlList) {
            urlList.remove(urlList.size() - 1);
            String url = urlList.get(urlList.size() - 1);
            lastLoadTime = System.currentTimeMillis();
            mWebView.loadUrl(url);
            setCloseButtonVisiable();
        }
    }

    private void setCloseButtonVisiable() {
        if (urlList.size() > 1) {
            set_close.setVisibility(View.VISIBLE);
            web_line.setVisibility(View.VISIBLE);
        } else {
            set_close.setVisibility(View.GONE);
            web_line.setVisibility(View.GONE);
        }
    }

    private void checkComeFrom() {
        // With more than one entry in CrashApplicationLike.activityList nothing happens; otherwise
        // SplashActivity is started as this activity finishes.
        if (CrashApplicationLike.activityList.size() > 1) {
            return;
        } else {
            Intent i = new Intent();
            i.setClass(this, SplashActivity.class);
            startActivity(i);
            return;
        }
    }

    public class WebViewHandleFactory {
        public void info(String message) {
            UIUtil.getInstance().showNotificationDialog(HtmlActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, message, null );
        }

    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (urlList != null && urlList.size() > 1) {
            doBackWeb();
        } else {
            closeActivity();
        }
    }

    private void closeActivity() {
        // Only launches made through HtmlUtils.openHtmlActivityForNotification carry
        // "notification", so only they check the activity list before finishing.
        if (strComeFrom != null && strComeFrom.equals("notification")) {
            checkComeFrom();
            finish();
        } else {
            finish();
        }
    }
}
