/*
 * Loads the FAQ address from settings, with platform and language parameters added, into a web
 * view with JavaScript on and caching off. urlList works as a back stack and is shared with
 * HtmlUtils' bridges. Links opened inside the page are pushed and loaded, back pops to the
 * previous address, and mail and phone links go to the system.
 */
package net.telrevan.aimee.set.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.util.HtmlUtils;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.aimee.webview.util.ErrorUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.config.SharedPreferencesManager;

/**
 * The FAQ page: the configured "https_faq_url" in the app's language, shown in a web view that
 * carries the FAQ bridges of HtmlUtils (retry and page title). Back steps through the pages
 * opened inside it, then closes.
 */
public class FAQDownloadActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * The first entry is the FAQ start page; each entry after it is a link followed inside the
     * view.
     */
    private final List<String> urlList = new ArrayList<String>();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_download_activity);
        StatusBarUtil.setStatusBar(this);
        webView = findViewById(R.id.faq_webview);
        progressBar = findViewById(R.id.faq_progress);
        TextView title = findViewById(R.id.faq_title);
        findViewById(R.id.faq_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HtmlUtils.setJSInterface(this, HtmlUtils.HtmlActivityType.FAQ_DOWNLOAD_ACTIVITY.ordinal(), webView, title, urlList);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once loading reaches 100 and shown again for the next page.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Mail and phone links open in another app and are not pushed; with no app to take
                // them, the tap does nothing.
                if (url.contains("mailto") || url.contains("tel:")) {
                    try {
                        FAQDownloadActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                // Pushed before loading, so onBackPressed can return to the page shown before this
                // link.
                urlList.add(url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error page replaces the failing page without being pushed, so back skips it.
                view.loadUrl(ErrorUtil.getErrorUrl(errorCode));
            }
        });

        String url = SharedPreferencesManager.getInstance().getString("https_faq_url");
        // A missing setting loads an empty address. A non-empty one gets "?platform=android&lang="
        // plus the language name, or "&..." instead of "?" when it already has a query.
        if (url == null) {
            url = "";
        } else if (url.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + "platform=android&lang=" + LanguageManager.getLanguageName();
        }
        urlList.add(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Drops the current page and reloads the one before it; loadUrl from the app does not pass
        // through shouldOverrideUrlLoading, so the reload doesn't push itself again. With only the
        // start page left, back closes the screen.
        if (urlList.size() > 1) {
            urlList.remove(urlList.size() - 1);
            webView.loadUrl(urlList.get(urlList.size() - 1));
        } else {
            finish();
        }
    }
}
