/*
 * A shared base for the app's screens that sets their language, window style, page tracking and
 * push/deep-link handling. attachBaseContext wraps the context with the stored language or the
 * system one, and onCreate registers the activity with the application, starts event sending and
 * applies a translucent status bar. On start, restart and resume, checkMyIntent reads a push
 * payload from the "userInfo" extra, maps its actionType to a target screen and opens it. onResume
 * also fetches any pending Firebase Dynamic Link and stores it as the last shared avatar. onStop
 * saves head data, and onDestroy unregisters the activity and ends page tracking.
 */
package net.telrevan.common.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;
import java.net.URLDecoder;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.UserInfo;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.message.MessageListActivity;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.language.control.InitAppLanguage;
import net.telrevan.aimee.language.control.MyContextWrapper;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.SignCheckUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.utils.PackageAndComponentInfoSingleton;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.operators.EventManager;

import org.jcodec.common.StringUtils;

abstract public class BaseActivity extends AppCompatActivity {
	/**
	 * Points at this activity once onCreate has run, and stays null before that.
	 */
	public Activity context = null;
	/**
	 * Static, so it holds the simple name of whichever activity most recently ran onCreate, not
	 * necessarily the one logging.
	 */
	public static String TAG;

	@Override
	protected void attachBaseContext(Context newBase) {
		String language;
		// The application's isWzVersion flag selects which preference key holds the user's
		// language choice.
		if (CrashApplicationLike.getInstance().isWzVersion) {
			language = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
		} else {
			language = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
		}
		// no language chosen by the user: fall back to the app's default language
		if (StringUtils.isEmpty(language)) {
			super.attachBaseContext(MyContextWrapper.wrap(newBase,
					InitAppLanguage.getSystemLanguage()));
		} else {
			super.attachBaseContext(MyContextWrapper.wrap(newBase, language));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so any logging done during super's setup already uses this
		// class's name.
		BaseActivity.TAG = this.getClass().getSimpleName();
		super.onCreate(savedInstanceState);
		context = this;
		Util.initPaths(this);
		setTranslucentStatus(this, true);
		EventManager.instance.startSending();
		// Subclasses that return true from isNeedSpecEvent skip both this onPageStart and the
		// matching onPageStop in onDestroy, so the two calls stay paired.
		if (!isNeedSpecEvent()) {
			EventManager.instance.onPageStart(this.getClass());
		}
		Print.i(BaseActivity.TAG, BaseActivity.TAG, "onCreate");
		CrashApplicationLike.getInstance().addActivity(this);
		SignCheckUtil.verifySignature();
	}

	private void webP() {
	}

	/**
	 * When nobody is logged in, it sets both version flags to true and returns without a token
	 * check; only a logged-in user reaches tokenCheck.
	 */
	private void signIn() {
		SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
		if (!UserInfoManager.isLogin()) {
			Print.i(TAG, TAG, "signIn not login");
			manager.putBoolean("newTokenVersion", true);
			manager.putBoolean("newUIDVersion_3.3.0", true);
			return;
		}
		tokenCheck();
	}

	private void tokenCheck() {
		RequestManage.Inst(this).getUserInfo(new RequestManage.OnLoginListerner() {
			@Override
			public void onFail(ServerErrorTypes types) {
			}

			@Override
			public void onSuccse() {
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Util.initPaths(this);
		// onRestart, onStart and onResume all call checkMyIntent, which is safe because it empties
		// the extra after the first use.
		checkMyIntent();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Print.d("sqc", "BaseActivity  onRestoreInstanceState: ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkMyIntent();
		Print.d("sqc", "BaseActivity  onResume: ");
		// Registering the listeners with this activity ties them to its lifecycle, so Tasks drops
		// them when the activity stops.
		FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
					@Override
					public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
						Print.d("sqc", "BaseActivity  onSuccess: FirebaseDynamicLinks");
						Uri deepLink = null;
						if (pendingDynamicLinkData != null) {
							deepLink = pendingDynamicLinkData.getLink();
						}
						if(deepLink!=null) {
							Print.d("sqc", "FirstActivity  onSuccess: " + deepLink);
							// Concatenating with "" turns the Uri into its string form; the null
							// case is already excluded above.
							String query = "" + deepLink;
							// The one-argument decode uses the platform default charset and turns
							// "%20" and "+" into spaces, so "a%20b+c" becomes "a b c".
							String content = URLDecoder.decode(query);
							dealContent(content);
							Print.d("sqc", "FirstActivity  onSuccess content : " + content);
						}
					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						Print.d("sqc", "FirstActivity  onFailure: FirebaseDynamicLinks");
					}
				});
	}

	/**
	 * The whole decoded link is stored, then the application is told the shared avatar changed.
	 */
	void dealContent(String content){
		SharedPreferencesManager.getInstance().putString("LAST_SHARED_AVATAR",content);
		CrashApplicationLike.getInstance().onSharedAvatarChanged();
	}

	/**
	 * actionType 1 opens search with the payload's parameter, 0 opens subscription, 2 opens the
	 * main home with jumpType 1, and 3 opens the message list; any other value, or a payload that
	 * getUserInfo rejects, gives null.
	 */
	public Intent getPushNotificationCompatBuilder(@NonNull Context context, String response) {
		UserInfo userInfo = getUserInfo(response);
		if (userInfo != null) {
			if (userInfo.actionType == 1) {// 1查询链接
				return getGotoSearchIntent(context, userInfo);
			} else if (userInfo.actionType == 0) {// 0打开 INAPP 页面
				return getGotoSubsriptIntent(context);
			} else if (userInfo.actionType == 2) {// 2 每日焦点
				return getGotoDailyNewIntent(context);
			} else if (userInfo.actionType == 3) {// 3 消息中心
				return getGotoMessageIntent(context);
			}
		}
		return null;
	}

	private Intent getGotoMessageIntent(Context context) {
		return new Intent(context, MessageListActivity.class);
	}

	private Intent getGotoDailyNewIntent(Context context) {
		Intent intent = new Intent(context, MainHomeActivity.class);
		intent.putExtra("jumpType", 1);
		return intent;
	}

	private Intent getGotoSearchIntent(Context context, UserInfo userInfo) {
		Intent intent = new Intent(context, EmoticonSearchActivity.class);
		intent.putExtra("content", userInfo.parameter);
		return intent;
	}

	private Intent getGotoSubsriptIntent(Context context) {
		return new Intent(context, SubscriptionActivity.class);
	}

	private UserInfo getUserInfo(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		// This is a plain text match, so an actionType 1 payload is rejected unless it contains
		// the parameter key followed by exactly a colon, one space and a quote; for example
		// "parameter":"x" with no space fails.
		if (response.contains("\"actionType\":1") && !response.contains("\"parameter\": \"")) {
			return null;
		}
		return com.raltanor.utils.Util.parseObject(response, UserInfo.class);
	}

	/**
	 * Replacing the extra with "" makes later lifecycle calls see an empty value, so one push
	 * opens its target once rather than on both onStart and onResume.
	 */
	void checkMyIntent() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String value = bundle.getString("userInfo");
			if (!TextUtils.isEmpty(value)) {
				intent.putExtra("userInfo", "");
				Intent jumpIntent = getPushNotificationCompatBuilder(this, value);
				if (jumpIntent != null) {
					startActivity(jumpIntent);
				}
			}
		} else {
			Print.d("sqc", TAG + " bundle is null");
		}
	}

	/**
	 * Asks the singleton whether the app is in the foreground and unlocked; the answer does not
	 * depend on this activity.
	 */
	public boolean isAppOnForeground() {
		PackageAndComponentInfoSingleton instance = PackageAndComponentInfoSingleton.getInstance();
		return instance.isForegroundUnlocked();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		Print.i(TAG, TAG, "onStart");
		// Runs before super.onStart, so the jump intent is started while this activity is still
		// starting.
		checkMyIntent();
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Both head managers get the chance to save before the activity stops.
		HeadManager.getInstance().checkNeedSaveHead();
		HeadManagerContacts.getInstance().checkNeedSaveHead();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CrashApplicationLike.getInstance().removeActivity(this);
		Print.i(TAG, "", "关闭......");
		if (!isNeedSpecEvent()) {
			EventManager.instance.onPageStop(this.getClass());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Asks for a garbage collection each time the window gains focus; losing focus does
			// nothing extra.
			System.gc();
		}

		super.onWindowFocusChanged(hasFocus);
	}


	@TargetApi(19)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Starts the given activity with an explicit intent that has no extras or flags.
	 */
	public void startAct(Class<?> cls) {

		Intent intent = new Intent(this, cls);

		startActivity(intent);
	}

	/**
	 * Returns false by default so that page start and stop events are sent; override it to return
	 * true and send them another way.
	 */
	protected boolean isNeedSpecEvent() {
		return false;
	}

	/**
	 * Returns false by default; subclasses override it to report that they need a logged-in user.
	 */
	public boolean isNeedLogin() {
		return false;
	}

}
