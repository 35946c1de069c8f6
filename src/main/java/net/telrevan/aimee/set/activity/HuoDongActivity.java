/*
 * Shows the page named by the launching intent's "url" extra in a WebView with JavaScript on, a
 * progress bar and a title from the "title" extra. Links open in the same WebView, except those
 * containing "mailto" or "tel:", which go to an outside activity. Load errors and a missing
 * network swap in a local page from ErrorUtil. Page script reaches the "WebViewJsInterface"
 * object, whose client*Start methods open a social app when its package is listed in urlPackName
 * and installed, and a browser otherwise; its retry callback reloads the page. Leaving after a
 * launch from a notification may first start SplashActivity.
 */
package net.telrevan.aimee.set.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.webview.WebViewListener;
import net.telrevan.aimee.webview.listener.WebViewJsInterface;
import net.telrevan.aimee.webview.util.BasicWebViewClientEx;
import net.telrevan.aimee.webview.util.ErrorUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;

//
// 活动
//Event
//
public class HuoDongActivity extends BaseActivity {
	private String url = "";
	private String title = "";
	private TextView set_web_title;
	public static final String RATING_SHARE_PIC = "rating_share_pic";
	private ProgressBar bar=null;
	WebView mWebView;
	private String strComeFrom;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the dying instance,
	 * so a newer instance is never cleared by an older one.
	 */
	public static HuoDongActivity insatnce = null;
	public ArrayList<String> alRatingPic=new ArrayList<String>();
	/**
	 * Only these exact package names may be opened as apps; any other name sent by page script
	 * sends the user to urlBrowser.
	 */
	public String[] urlPackName = { "com.facebook.katana", "com.twitter.android", "com.instagram.android",
			"com.google.android.apps.plus", "com.tumblr","com.google.android.youtube"};
	/**
	 * Shows imgUrl as a one-line text notification dialog over this activity.
	 */
	public class WebViewHandleFactory {
		public void info(String imgUrl) {
			UIUtil.getInstance().showNotificationDialog(HuoDongActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, imgUrl, null);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_huodong_activity);
		mWebView = (WebView) findViewById(R.id.mWebView);
		set_web_title = (TextView) findViewById(R.id.set_web_title);
		bar = (ProgressBar) findViewById(R.id.progressBarWeb);
		bar.setVisibility(View.GONE);
		insatnce = this;
		url=getIntent().getStringExtra("url");
		Print.i("BaseActivity","BaseActivity",url);
		title = getIntent().getStringExtra("title");
		strComeFrom = getIntent().getStringExtra("comfrom");
		set_web_title.setText(title);
		mWebView.setBackgroundColor(Color.parseColor("#ffffff"));

		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings settings = mWebView.getSettings();
		// Every load goes to the network and ignores cached copies.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setUseWideViewPort(true);//适应屏幕
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new BasicWebViewClientEx(context) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
				// The test is a substring match anywhere in the URL. If no activity handles the
				// intent, the exception is logged and the current page stays.
				if(requestUrl.contains("mailto")||requestUrl.contains("tel:")){
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
				else{
					view.loadUrl(requestUrl);
				}
				// Returning true stops the WebView's own load; the explicit loadUrl above does the
				// load instead.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The error page is chosen by errorCode and replaces the failed page in the same
				// WebView.
				String desUrl = ErrorUtil.getErrorUrl(errorCode);
				mWebView.loadUrl(desUrl);
			}
		});
		mWebView.setWebChromeClient(new MyWebChromeClient());
		set_web_title.setText(title);





		// Network state is checked only here at start; a connection lost later is handled by
		// onReceivedError.
		if (!GetPhoneInfo.isNetworkAvailable()) {
			String desUrl = ErrorUtil.getNoNetworkUrl();
			mWebView.loadUrl(desUrl);
		}
		else {
			mWebView.loadUrl(url);
		}
			//加入本地JS接口
			mWebView.addJavascriptInterface(new WebJsInterface(new WebViewListener() {
				@Override
				public void notNetRetry() {
					// Bridge calls arrive off the UI thread, and the WebView must be driven from
					// the UI thread, so the reload is posted there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The check runs again, so retrying while still offline shows the
							// no-network page rather than a failed load.
							if (!GetPhoneInfo.isNetworkAvailable()) {
								String desUrl = ErrorUtil.getNoNetworkUrl();
								mWebView.loadUrl(desUrl);
							}
							else {
								mWebView.loadUrl(url);
							}
						}
					});
				}
			}), "WebViewJsInterface");



		findViewById(R.id.set_goback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断是否是推送跳转过来的，是则做处理finish，finish彻底。
				if (strComeFrom!=null) {
					// Only the value "notification" triggers the splash check; any other or
					// missing value just finishes.
					if(strComeFrom.equals("notification")){
						checkComeFrom();
						finish();
					}else{
						finish();
					}
				}else{
					finish();
				}
			}
		});
	}

	/**
	 * The system picks any app that handles browsable VIEW intents for the URL, which may mean a
	 * chooser.
	 */
	private void startBrowser(String urlBrowser) {
		//弹出你的内置浏览器让用户选择
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse(urlBrowser));
		it.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(it);
	}

	private Intent browsableViewIntent(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		return intent;
	}

	/**
	 * Exact, case-sensitive match against urlPackName; null gives false.
	 */
	private boolean isKnownPackage(String packageName) {
		if (packageName == null) {
			return false;
		}
		for (String name : urlPackName) {
			if (name.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	class WebJsInterface extends WebViewJsInterface {

		WebJsInterface(WebViewListener listener) {
			super(listener);
		}

		@JavascriptInterface
		public void clientFacebookStart(String packageName, String urlStrUri, String urlStr, String urlBrowser) {
			// Invoke Facebook
			if (isKnownPackage(packageName) && isAppInstalled(packageName)) {
				try {
					// Throws when the package has gone, and startActivity throws when nothing
					// handles urlStrUri; both fall back to opening urlStr.
					context.getPackageManager().getPackageInfo(packageName, 0);
					Intent intent = browsableViewIntent(urlStrUri);
					startActivity(intent);
				} catch (Exception e) {
					Intent intent = browsableViewIntent(urlStr);
					startActivity(intent);
				}
			} else {
				startBrowser(urlBrowser);
			}

		}

		/**
		 * Every argument but urlBrowser is ignored, as in clientTumblrStart.
		 */
		@JavascriptInterface
		public void clientYoutubeStart(String packageName, String urlStrUri, String urlStr, String urlBrowser) {
			// Invoke Youtube
			startBrowser(urlBrowser);
		}



		@JavascriptInterface
		public void clientGoogleStart(String packageName, String PlusActivity, String extraKey, String extraValue, String urlStr, String urlBrowser) {
			//Invoke google
			if (isKnownPackage(packageName) && isAppInstalled(packageName)) {
				try {
					Intent shareIntent = new Intent(android.content.Intent.ACTION_VIEW);
					// Targets the named activity inside the package directly, carrying one extra;
					// if that activity is missing, urlStr is opened instead.
					shareIntent.setClassName(packageName, PlusActivity);
					shareIntent.putExtra(extraKey, extraValue);
					startActivity(shareIntent);
				} catch (ActivityNotFoundException e) {
					Intent shareIntent = browsableViewIntent(urlStr);
					startActivity(shareIntent);
				}
			} else {
				startBrowser(urlBrowser);
			}
		}

		@JavascriptInterface
		public void clientInstagramStart(String packageName, String urlStrUri, String urlStr, String urlBrowser) {
			//Invoke Instagram
			if (isKnownPackage(packageName) && isAppInstalled(packageName)) {
				try {
					Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStrUri));
					shareIntent.setPackage(packageName);
					// Resolution is checked before starting instead of catching a failure; any
					// other exception is only logged.
					if (isIntentAvailable(HuoDongActivity.this, shareIntent)) {
						startActivity(shareIntent);
					} else {
						Intent intent = browsableViewIntent(urlStr);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				startBrowser(urlBrowser);
			}
		}


		@JavascriptInterface
		public void clientTwitterStart(String packageName, String urlStrUri, String urlStr, String urlBrowser) {
			//Invoke Twitter
			if (isKnownPackage(packageName) && isAppInstalled(packageName)) {
				try {
					Intent shareIntent = new Intent(android.content.Intent.ACTION_VIEW);
					shareIntent.setData(Uri.parse(urlStrUri));
					// Limiting the intent to the package means a missing handler throws instead of
					// a chooser appearing, which leads to the urlStr fallback.
					shareIntent.setPackage(packageName);
					startActivity(shareIntent);
				} catch (ActivityNotFoundException e) {
					Intent shareIntent = browsableViewIntent(urlStr);
					startActivity(shareIntent);
				}
			} else {
				startBrowser(urlBrowser);
			}
		}


		@JavascriptInterface
		public void clientTumblrStart(String packageName, String urlStrUri, String tumblrPhoto, String urlBrowser) {
			//Invoke Tumblr
			startBrowser(urlBrowser);
		}

		/**
		 * info is unused; brower is loaded in this WebView, posted to the UI thread.
		 */
		@JavascriptInterface
		public void otherStart(final String info, final String brower) {
			runOnUiThread(new Runnable() {
				public void run() {
					mWebView.loadUrl(brower);
				}
			});

		}

	}

	private boolean isIntentAvailable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones an
		// implicit startActivity can launch.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	private boolean isAppInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			// Throws NameNotFoundException when the package is absent, which is reported as false.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			Print.d("Progress","Progress",""+progress);
			// The bar stays visible until progress reaches the bridge's finished threshold.
			if(progress>=WebViewJsInterface.PROGRESS_FINISHED){
				bar.setVisibility(View.GONE);
			}else{
				bar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
									  boolean isUserGesture, Message resultMsg) {
			return true;
		}
	}

		@Override
	public void onBackPressed() {
		// Same exit rules as the title bar's back button.
		if(strComeFrom!=null&&strComeFrom.equals("notification")){
			checkComeFrom();
			finish();
		}else{
			finish();
		}



	}

	@Override
	protected void onDestroy() {
		if (insatnce == this) {
			insatnce = null;
		}
		super.onDestroy();
	}

	/**
	 * A list of one or fewer tracked activities means this screen is all that is open, so
	 * SplashActivity is started before it finishes and the app keeps a screen.
	 */
	private void checkComeFrom() {
		// 通知栏跳转到此页面，处理先执行activity再跳转，点击返回会再执行启动页。
		if (CrashApplicationLike.activityList.size() <= 1) {
			Intent intent = new Intent();
			intent.setClass(HuoDongActivity.this, SplashActivity.class);
			startActivity(intent);
		}
	}

}
