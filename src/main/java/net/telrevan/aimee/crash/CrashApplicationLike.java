/*
 * Application subclass that, at process start, registers itself for activity and process lifecycle
 * callbacks, starts ad, analytics, cloud, image and language libraries, and installs CrashHandler.
 * A static list of activities lets exitAllActivities finish them all before ending the process,
 * and restartApp schedules an alarm that reopens FirstActivity once that has happened. A count of
 * started activities decides whether the app is in the background and whether the S3
 * TransferService runs. When the process comes to the foreground, onStart asks the inner
 * AppOpenAdManager to show an app open ad on the latest started activity, and that manager loads
 * one first if none is ready.
 */
package net.telrevan.aimee.crash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.FirebaseApp;
import com.raltanor.renders.RenderThread;
import com.raltanor.utils.Print;
import com.telrevan.facedect.FaceDetection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.advs.GoogleAdUtil;
import net.telrevan.aimee.advs.InterstitialAdUtil;
import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.crash.Util.FireBaseConfigUtil;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.language.control.InitAppLanguage;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.start.activity.FirstActivity;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.mshare.messenger.MShareMessenger;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Registered in onCreate as its own ActivityLifecycleCallbacks and as an observer of
 * ProcessLifecycleOwner, so the system calls the callbacks below, not other app code.
 */
public class CrashApplicationLike extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private static final String logTag = CrashApplicationLike.class.getSimpleName();

    /**
     * Changed only through addActivity and removeActivity, and walked from the end by
     * exitAllActivities and onSharedAvatarChanged. It is static, so it lasts as long as the
     * process, and the plain ArrayList has no locking.
     */
    public static ArrayList<Activity> activityList = new ArrayList<>();
    /**
     * Set at the start of onCreate; before that getInstance returns null and getAppContext throws
     * a NullPointerException.
     */
    private static CrashApplicationLike instance = null;
    /**
     * Created on demand by getFaceDetection and rebuilt whenever it is not loaded.
     */
    private FaceDetection faceDetection;

    private Context appContext = null;
    public String clientVersion = "6";

    public boolean isFirstLaunch = true;

    public boolean isTransferEnabled = true;
    public boolean isRecordingEnabled = false;
    /**
     * Read by AppOpenAdManager.isAdFresh; false blocks app open ads even when one is already
     * loaded.
     */
    public boolean isAdEnabled = true;

    /**
     * Assigned in onCreate from GoogleAdUtil.loadRewardedAd; it is static, so every part of the
     * app sees the same ad.
     */
    public static RewardedAd rewardedAd;
    public static InterstitialAd interstitialAd;

    public boolean isPremium = false;
    public boolean isWzVersion = false;
    public boolean headNeedRefresh2 = false;
    /** The heads chosen for multi-person results, as comma-joined head numbers. */
    public String currectPeopleCount = "1";

    public static boolean isExiting = false;
    public static boolean globalFlag = false;
    public static Bitmap cachedBitmap = null;

    // Shows an app open ad when the app comes to the foreground, unless the user is subscribed.
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Runs when the whole process moves to the foreground, not for each activity. A subscribed
        // user never gets an app open ad, and no load is requested for them either.
        DefaultLifecycleObserver.super.onStart(owner);
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            appOpenAdManager.showAdIfAvailable(currentActivity);
        }
    }

    /**
     * Called when a load attempt ends without an ad to wait for, or when a shown ad is dismissed
     * or fails to show.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /** Inner class that loads and shows app open ads. */
    class AppOpenAdManager {

        /**
         * Keep track of the time an app open ad is loaded; the ad is only shown some time after loading.
         */
        private long loadTime = 0;

        /**
         * Keep track of the app open ad being loaded.
         */
        private boolean isLoading = false;

        /**
         * Keep track of the app open ad being shown.
         */
        boolean isShowing = false;

        /**
         * Non-null only from a successful load until the ad is dismissed or fails to show.
         */
        AppOpenAd appOpenAd = null;

        public AppOpenAdManager() {
        }

        /**
         * Check if app open ad is available to show.
         */
        private boolean isAdAvailable() {
            return appOpenAd != null && isAdFresh();
        }

        /**
         * Check that more than 10 seconds passed since loading, ads are enabled and more than 4 heads exist.
         */
        private boolean isAdFresh() {
            // Example: an ad loaded at t=0 fails this check at t=8000 ms (8000 is not above 10000)
            // and passes at t=12000 ms, if ads are enabled and there are at least 5 heads.
            return (new Date().getTime() - loadTime > 10000) && isAdEnabled && HeadManager.getInstance().getHeadInfos().size() > 4;
        }

        /**
         * Request an app open ad asynchronously.
         */
        final void loadAd(Activity activity, @NonNull final OnShowAdCompleteListener onCompleteListener) {
            // If a request is already in flight or an ad is waiting, no new request is sent, but
            // the listener is still called right away.
            if (isLoading || isAdAvailable()) {
                onCompleteListener.onShowAdComplete();
                return;
            }
            isLoading = true;

            // On success the listener is not called; the ad stays in appOpenAd until the next
            // showAd.
            final AppOpenAd.AppOpenAdLoadCallback loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            isLoading = false;
                            onCompleteListener.onShowAdComplete();
                        }
                    };
            AdRequest request = new AdRequest.Builder().build();
            // The result comes later on loadCallback, so isLoading stays true until one of its two
            // methods runs.
            AppOpenAd.load(activity, "YOUR_APP_OPEN_AD_UNIT_ID", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }


        /**
         * Show the ad if one isn't already showing.
         */
        private void showAdIfAvailable(@NonNull final Activity activity) {
            // Uses a listener that does nothing, so the foreground path ignores when the ad ends.
            showAd(activity,new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {

                }
            });
        }
        /**
         * Has three outcomes. If an ad is already showing, nothing happens. If no fresh ad is
         * ready, a load is started. Otherwise the ad is shown and, once it ends, the next load
         * starts.
         */
        private void showAd(@NonNull final Activity activity, @NonNull final OnShowAdCompleteListener onCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowing) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // After a successful load nothing is shown until showAd runs again at the next
                // foreground.
                loadAd(activity,onCompleteListener);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowing = false;
                            onCompleteListener.onShowAdComplete();
                            // By now appOpenAd is null and isLoading is false, so loadAd really
                            // sends a new request, and an ad may be ready next time.
                            loadAd(activity,onCompleteListener);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            appOpenAd = null;
                            isShowing = false;
                            onCompleteListener.onShowAdComplete();
                            loadAd(activity, onCompleteListener);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                        }
                    });
            // This is set before show, so the ad's own activity starting does not replace
            // currentActivity, and a second onStart does not show the ad twice.
            isShowing = true;
            appOpenAd.show(activity);
        }
    }

    /**
     * Created in onCreate; onActivityStarted reads its isShowing field, so it must exist before
     * any activity starts.
     */
    private AppOpenAdManager appOpenAdManager;
    /**
     * The most recently started activity, left unchanged while an app open ad is on screen.
     */
    private Activity currentActivity;

    /**
     * Does nothing while MShareMessenger.shareInProgress is true; exitAllActivities then finishes
     * the activities but the process keeps running.
     */
    public static void killApp() {
        if (!MShareMessenger.shareInProgress) {
            Process.killProcess(Process.myPid());
        }
    }

    static String getLogTag() {
        return logTag;
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    public static CrashApplicationLike getInstance() {
        return instance;
    }

    /**
     * Created in onCreate and null before that; cancelHttpCall reads it without a check.
     */
    private static OkHttpClient httpClient;
    public static OkHttpClient getHttpClient() {
        return httpClient;
    }


    /**
     * Creates a random UUID and stores it under default_mark_user_id only when no id is stored or
     * it is empty. An existing id is never replaced.
     */
    private void initUserId() {
        SharedPreferencesManager sharedPreferences = SharedPreferencesManager.getInstance();
        UUID udid;
        String userId = sharedPreferences.getString("default_mark_user_id");

        if (userId == null || userId.length() <= 0) {
            udid = UUID.randomUUID();
            sharedPreferences.putString("default_mark_user_id", udid.toString());
        }
    }

    /**
     * There is no duplicate check, so adding an activity twice gives two entries.
     */
    public void addActivity(Activity activity) {
        Print.i("CrashApplicationLike", "  addActivityList   ", "" + activity);
        activityList.add(activity);
    }

    /**
     * A null tag does nothing. Every queued call whose request tag equals tag is cancelled. The running
     * calls are searched only when nothing matched in the queue, and only their first match is cancelled. The whole
     * scan holds the dispatcher's monitor. httpClient must already exist.
     */
    public void cancelHttpCall(Object tag) {
        // Example: with two queued calls tagged "x", both are cancelled and running calls are not
        // touched. With none queued, only the first running "x" call is cancelled.
        if (tag != null) {
            Dispatcher dispatcher = httpClient.dispatcher();
            synchronized (dispatcher) {
                boolean isFound = false;
                for (Call call : dispatcher.queuedCalls()) {
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                        isFound = true;
                    }
                }

                if (!isFound) {
                    for (Call call : dispatcher.runningCalls()) {
                        if (tag.equals(call.request().tag())) {
                            call.cancel();
                            break;
                        }
                    }
                }

            }
        }
    }

    void clearUserInfoOnce() {
        // The flag defaults to true, so the first run after install clears user info. After that
        // it is stored as false, and later runs skip the clear.
        boolean b = SharedPreferencesManager.getInstance().getBoolean("needclearuserinfo1", true);
        if (b) {
            UserInfoManager.instance().clearUserInfo();
        }
        SharedPreferencesManager.getInstance().putBoolean("needclearuserinfo1", false);
    }

    public void exitAllActivities() {
        Print.i(logTag, "", "finish...all..activity...");
        try {
            // Goes from the newest activity to the oldest. finish() does not remove entries from
            // the list here, so the list stays full until removeActivity is called.
            for (int i = activityList.size() - 1; i >= 0; i--) {
                Print.e("CrashApplicationLike", "removeActivityList", activityList.get(i) + "");
                activityList.get(i).finish();
            }

            //释放image Cache
            ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, appContext).clear();

            // An exception in the loop or in the cache clear jumps to the catch, so the process is
            // not killed.
            killApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FaceDetection getFaceDetection() {
        // Builds a new detector when none exists or the last one did not load. Each call while
        // unloaded opens face.dat and model.dat again.
        if (faceDetection == null || !faceDetection.isLoaded()) {
            try {
                faceDetection = new FaceDetection(getAssets().open("face.dat"), getAssets().open("model.dat"));
            } catch (IOException e) {
                // If the assets cannot be opened, the previous value is returned, which may be
                // null or unloaded, so callers must check it.
                e.printStackTrace();
            }
        }
        return faceDetection;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    /**
     * Goes up in onActivityStarted and down in onActivityStopped; zero means no activity is
     * started.
     */
    private int startedActivityCount = 0;

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

        // While the ad's own full-screen activity starts, the activity the user was on is kept as
        // the target.
        if (!appOpenAdManager.isShowing) {
            currentActivity = activity;
        }

        startedActivityCount++;
        if (startedActivityCount > 0) {
            isInBackground = false;

            // The Handler uses the looper of the thread that calls this lifecycle callback. After
            // 500 ms startTransferService checks isInBackground again, so if every activity stops
            // within that time the service is not started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTransferService();
                }
            }, 500);
        }
    }

    boolean isInBackground = false;
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivityCount--;
        // When the last started activity stops, the app counts as in the background and the
        // transfer service is stopped.
        if (startedActivityCount == 0) {
            isInBackground = true;
            stopTransferService();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 系统设置改变触发
        InitAppLanguage.applyLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that any code below that calls getInstance or getAppContext gets this
        // object.
        instance = this;
        appContext = this;

        registerActivityLifecycleCallbacks(this);

        MobileAds.initialize(CrashApplicationLike.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        rewardedAd = GoogleAdUtil.loadRewardedAd(appContext);
        InterstitialAdUtil.loadInterstitialAd(appContext);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Must be assigned before the first onActivityStarted, which reads
        // appOpenAdManager.isShowing.
        appOpenAdManager = new AppOpenAdManager();

        Util.loadNativeLibrary();
        // Native libraries load before any FaceDetection is built in getFaceDetection.
        System.loadLibrary("facedect");

        GifAnimUtil.initialize();
        // Sets Util.rootDirPath, which Print.Init reads further down.
        Util.initPaths(this);
        PAGSdk.addPAGInitCallback(new PAGSdk.PAGInitCallback() {
            @Override
            public void fail(int code, String msg) {
                Log.i(getLogTag(), "PAGInitCallback fail: addPAGInitCallback");
            }

            @Override
            public void success() {
                Log.i(getLogTag(),"PAGInitCallback success: addPAGInitCallback");
            }
        });
        AdManagerHolder.init(this);

        clearUserInfoOnce();
        // Created here, so cancelHttpCall and getHttpClient work only after onCreate.
        httpClient = new OkHttpClient();

        // Firebase is started before the event log and the remote config fetch on the next lines.
        FirebaseApp.initializeApp(CrashApplicationLike.this);
        FBEvent.logEvent(FBEventTypes.Zengine_connect);
        FireBaseConfigUtil.getInstance().fetchRemoteConfig();

        SSDataProvider.INSTANCE.requestHotKeywords(this, true, null);

        AWSConfiguration awsConfiguration = new AWSConfiguration(this, R.raw.awsconfiguration, "Default");
        // Reads the Default section of R.raw.awsconfiguration. Both callbacks are empty, so the
        // result and any error are ignored.
        AWSMobileClient.getInstance().initialize(this, awsConfiguration, new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails result) {
            }

            @Override
            public void onError(Exception e) {

            }
        });

        // Log out once so that stored user state is cleared
        boolean b = SharedPreferencesManager.getInstance().getBoolean("is_need_clearuser4_version92", true);
        if (b) {
            // The flag is set to false only after the logout call returns, so an exception during
            // logout means it runs again on the next launch.
            LogOutManager.getInstance().logOutNormal(this, true);
            SharedPreferencesManager.getInstance().putBoolean("is_need_clearuser4_version92", false);
        }

        Print.Init(false, Util.rootDirPath);
        // Java-only pipeline (no native libraries): buffer memory chunks and the Java transcoder
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build(), null, false);

        // Example: with a default locale of en_US these three calls store "en", "en_US" and "US".
        InitAppLanguage.setSystemLanguage(Locale.getDefault().getLanguage());
        InitAppLanguage.setCurrentSystemLocale(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        InitAppLanguage.setSystemCountryCode(Locale.getDefault().getCountry());
        Print.i("CrashApplicationLike", "CrashApplicationLike", "CurrentSystemlocale = " + Locale.getDefault().toString()
                + " SystemCountryCode = " + Locale.getDefault().getCountry());

        // Runs after the system language values are stored, and runs again in
        // onConfigurationChanged whenever the system settings change.
        InitAppLanguage.applyLocale(this);

        ScreenConstants.saveScreenMetrics(this);

        // Ends with a slash so callers can add a file name directly.
        Util.userFilesDirPath = appContext.getFilesDir().getAbsolutePath() + "/";

        // init keeps the default handler present at this moment. Any handler set as default later
        // replaces this one. An exception from init also skips initUserId.
        try {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
            initUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }


        SSDataProvider data = SSDataProvider.INSTANCE;
        data.getEmoticons4UserPayed(this, true, null);
        data.getFavoriteEmoticons(this, true, null);
        data.getFavoriteCartoons(this, true, null);

        // Runs last, after paths, language and crash handling are set up.
        RenderThread.CreateInstance();
    }

    /**
     * The alarm is scheduled first because exitAllActivities may kill the process. One second
     * later it opens FirstActivity in a new process.
     */
    public void restartApp() {
        scheduleRestartAlarm();
        exitAllActivities();
    }

    /**
     * A shared-avatar link was saved under LAST_SHARED_AVATAR. MainHomeActivity opens it when it
     * is created, so a running one is brought back to the top and created again.
     */
    public void onSharedAvatarChanged() {
        // Searches from the newest activity. Only the first live MainHomeActivity is restarted,
        // and the method does nothing if there is none.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if (activity instanceof MainHomeActivity && !activity.isFinishing()) {
                activity.startActivity(new Intent(activity, MainHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;
            }
        }
    }

    public void removeActivity(Activity activity) {
        try {
            Print.e("CrashApplicationLike", "  removeCurrentActivity   ", "" + activity);
            // ArrayList.remove takes out only the first matching entry, so an activity added twice
            // stays in the list once.
            activityList.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleRestartAlarm() {
        Intent intent = new Intent(CrashApplicationLike.this, FirstActivity.class);

        // From Android 12 on, a PendingIntent must state whether it can be changed, so
        // FLAG_IMMUTABLE is used; older versions use FLAG_ONE_SHOT. RTC does not wake a sleeping
        // device, so the restart waits until the device is awake.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent pendingIntent = PendingIntent.getActivity(CrashApplicationLike.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);

        } else {
            PendingIntent pendingIntent = PendingIntent.getActivity(CrashApplicationLike.this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
        }
    }

    public void exitProgram() {
        exitAllActivities();
    }

    void startTransferService() {
        // The delayed call from onActivityStarted may run after the app has gone to the
        // background; in that case the service is not started.
        if (isInBackground)
            return;
        Print.d("sqc", "CrashApplicationLike  startS3: " + startedActivityCount);
        // The service is started only when it is not already running, so repeated activity starts
        // do not queue repeated start requests.
        if(!Util.isServiceRunning(CrashApplicationLike.this, TransferService.class.getName())) {
            startService(new Intent(CrashApplicationLike.this, TransferService.class));
        }
    }


    void stopTransferService() {

        Print.d("sqc", "CrashApplicationLike  stopS3: " + startedActivityCount);
        // Called when the started count drops to zero; stopService on a service that is not
        // running has no effect.
        stopService(new Intent(appContext, TransferService.class));
    }
}
