/*
 * Hosts the feedback web page inside a WebView. getUrl appends query parameters to a base address
 * from shared preferences: platform, version, language, device, market, IMEI and OS release, plus
 * account id, user id and token when logged in. loadWebView configures the view, installs clients
 * and two JavaScript bridges, and seeds urlList. urlList acts as a manual history stack. Link
 * clicks push onto it, redirects within 100 ms replace the top, and the back key pops it and
 * reloads the new top. The page can set isCancel so that back closes the screen instead, request
 * logout, or close the screen through FeedBackJSInterface.
 */
package net.telrevan.aimee.set.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.raltanor.utils.Print;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.aimee.webview.WebViewListener;
import net.telrevan.aimee.webview.listener.WebViewJsInterface;
import net.telrevan.aimee.webview.util.BasicWebViewClientEx;
import net.telrevan.aimee.webview.util.ErrorUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.view.CustomToolbar;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

public class FeedBackWebActivity extends BaseActivity {
	private WebView mWebView;



	private CustomToolbar title;
	private ProgressBar bar = null;
	/**
	 * History stack whose last entry is the page on screen; pushes and pops are wrapped in
	 * synchronized blocks on the list.
	 */
	private List<String> urlList;

	/**
	 * Set by the page through cancelBack; when true, the next back press closes the activity and
	 * clears the flag.
	 */
	private boolean isCancel;
	/**
	 * Static reference to the latest instance, set in onCreate.
	 */
	public static FeedBackWebActivity insatnce;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		insatnce = this;

		setContentView(R.layout.feedback_web_activity);
		initView();
		loadWebView(getUrl());
	}

	/**
	 * Sent as fromMall; nothing in this class changes it from false.
	 */
	private boolean ecommerce_entry_type = false;

	/**
	 * Sent as CtryCode; empty unless changed elsewhere.
	 */
	private String marketCode = "";
	public String getUrl(){
		// If the stored value is null or empty, it is returned as is with no parameters added.
		String feedbackURL=SharedPreferencesManager.getInstance().getString("https_FeedBack_Url");
		int versionCode = -1;
		try {
			versionCode = Util.getVersionCodeWithContext(FeedBackWebActivity.this);
			// Brand, board and model joined by two spaces, then URL-encoded below as phonetype.
			String tempPhoneType = android.os.Build.BRAND+"  "+ android.os.Build.BOARD+"  "+android.os.Build.MODEL;

			if (feedbackURL != null && feedbackURL.length() > 0) {
				String languageServer = LanguageManager.getLanguageName();

				// Only the logged-in branch adds Uid, userid and token.
				if(SharedPreferencesManager.getInstance().getBoolean("isLogin")){
					feedbackURL += "?platform=android&ver="+
							versionCode + "&lang=" +
							languageServer+ "&Uid="
							+ UserInfoManager.instance().getUserAccountId()
							+"&userid="+ UserInfoManager.instance().getUserIntId()
							+ "&token=" + UserInfoManager.instance().getUserToken() +
							"&versionName=" + Util.getVersionNameFromContext(context)+
							"&phonetype="+ URLEncoder.encode(tempPhoneType, "utf-8") +
							"&fromMall=" + ecommerce_entry_type +
							"&CtryCode=" + marketCode +
							"&imei" + "=" + GetPhoneInfo.getImei() +
							"&systemVersion" + "=" + Build.VERSION.RELEASE ;
				}else{
					feedbackURL += "?platform=android&ver="
							+ versionCode + "&lang=" +
							languageServer + "&versionName=" +
							Util.getVersionNameFromContext(context) + "&phonetype=" +
							URLEncoder.encode(tempPhoneType, "utf-8") + "&fromMall=" +
							ecommerce_entry_type +
							"&CtryCode=" + marketCode +
							"&imei" + "=" + GetPhoneInfo.getImei() +
							"&systemVersion" + "=" + Build.VERSION.RELEASE ;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		Print.d("sqc","FeedBackWebActivity  getUrl");

		return feedbackURL;
	}

	/**
	 * 加载webview
	 *
	 * @param url
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public void loadWebView(String url) {
		Print.i("BaseActivity", "BaseActivity", "loadWebView");
		mWebView.setBackgroundColor(Color.parseColor("#ffffff")); // 设置背景为白色
		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = mWebView.getSettings();
		settings.setUseWideViewPort(true);
		// Pages are always fetched fresh rather than from the WebView cache.
		settings.setCacheMode(settings.LOAD_NO_CACHE);// 不启用缓存
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(final String url, String arg1, String arg2, String arg3, long arg4) {
				// If the download URL is the top of a history with more than one entry, it is
				// popped so that back does not return to a page that only started a download.
				synchronized (urlList) {
					if (urlList.size() > 1 && url.equals(urlList.get(urlList.size() - 1))) {
						urlList.remove(urlList.size() - 1);
					}
				}
				mWebView.stopLoading();
			}
		});
		mWebView.setWebViewClient(new BasicWebViewClientEx(context) {

			/**
			 * 点击Webview的链接的时候重写url加载页面的方法
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Mail and phone links go to the system; a missing handler is only logged.
				// Returning true stops the WebView from loading them.
				if(url.contains("mailto") || url.contains("tel:")){
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
				synchronized (urlList) {
					// A load within 100 ms of the last one counts as a redirect and replaces the
					// top entry. For example, page A loaded at t=0 and a redirect to B at t=40
					// leaves B where A was.
					if((System.currentTimeMillis()-lastLoadTime)< REDIRECT_TIME_DURING){
						urlList.remove(urlList.size()-1);
					}
					urlList.add(url.toString());
					isCancel = false;
					setCancelButtonVisiable(false);
				}
				// Loaded here and timed so that the next override can detect a redirect.
				view.loadUrl(url);
				lastLoadTime = System.currentTimeMillis();
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// ErrorUtil picks a local error page from the error code, which replaces the
				// failed page.
				String tipUrl = ErrorUtil.getErrorUrl(errorCode);
				mWebView.loadUrl(tipUrl);
			}
		});
		// Created before the first loadUrl and seeded with the starting URL, so the stack never
		// starts empty.
		urlList = new ArrayList<>();
		urlList.add(url);
		// Page scripts reach these objects under the names FeedBackJSInterface and
		// WebViewJsInterface.
		mWebView.addJavascriptInterface(new FeedBackJSInterface(),"FeedBackJSInterface");
		mWebView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
			@Override
			public void notNetRetry() {
				FeedBackWebActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The page's retry reloads the top of the history stack.
						mWebView.loadUrl(urlList.get(urlList.size()-1));
					}
				});

			}
		}), "WebViewJsInterface");

		mWebView.loadUrl(url);
	}

	public void initView()
	{
		mWebView = (WebView)findViewById(R.id.webView);
		bar = (ProgressBar)findViewById(R.id.progressBarWeb);
		bar.setVisibility(View.GONE);
		title = (CustomToolbar)findViewById(R.id.title);
		title.setTitleListener(new CustomToolbar.TitleOnClickListener()
		{
			@Override
			public void setRightViewShareListener()
			{
			}

			@Override
			public void setRightViewListener() 
			{
			}
			
			@Override
			public void setLeftViewListener() 
			{
				//返回
				EventManager.instance.logEvent(EventTypes.FeedBack_Btn_Back);
				closeActivity();
			}
		});
	}
	
	private void closeActivity(){
		finish();
	}
	
	/**
	 * Called only when the stack holds more than one entry, so after the pop at least one URL
	 * remains to load.
	 */
	private void doBackWeb(){
		if(isCancel){
			closeActivity();
			isCancel = false;
			return;
		}
		synchronized (urlList) {
			urlList.remove(urlList.size()-1);
			String url = urlList.get(urlList.size()-1);
			lastLoadTime = System.currentTimeMillis();
			mWebView.loadUrl(url);
		}
	}
	@Override
	public void onBackPressed() {
		// With one entry or fewer left, back falls through to the default behaviour and closes the
		// screen.
		if(urlList != null && urlList.size()>1){
			doBackWeb();
		}else{
			super.onBackPressed();
		}
	}

	private void setCancelButtonVisiable(final boolean visiable){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	/**
	 * 你可以进行访问网页来显示进度条，使用WebChromeClient 把进度传给android 来实现
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Print.d("Progress", "Progress", newProgress + "");
			// The bar stays visible until progress reaches PROGRESS_FINISHED.
			if (newProgress >= WebViewJsInterface.PROGRESS_FINISHED) {
				bar.setVisibility(View.GONE);
			} else {
				bar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void finish() {
		if(title!=null){
			// Hides the soft keyboard using the toolbar's window token before the activity closes.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
			}
		}
		super.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Ends the whole app process once this screen is destroyed.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Window in milliseconds within which a new load is treated as a redirect.
	 */
	private static final long REDIRECT_TIME_DURING = 100;
	protected long lastLoadTime;
	class FeedBackJSInterface {

		//返回时直接关闭页面
		@JavascriptInterface
		public void cancelBack(final boolean cancelBack){
			// Bridge methods are called by the WebView off the UI thread, so the visibility update
			// is posted through runOnUiThread.
			try {
				isCancel=cancelBack;
				setCancelButtonVisiable(cancelBack);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		
		//注销
		@JavascriptInterface
		public void logOut() {
			try {
				LogOutManager.getInstance().userLogOut(FeedBackWebActivity.this);
			} catch (final Exception e) {
				e.printStackTrace();

			}
		}
		
		//退出feedBack
		@JavascriptInterface
		public void finishFeedBack(){
			try {
				FeedBackWebActivity.this.finish();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}

}
