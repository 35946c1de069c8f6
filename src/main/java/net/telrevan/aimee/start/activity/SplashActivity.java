/*
 * Runs the launch screen: onCreate sets up an edge-to-edge window, inflates the splash layout,
 * then starts initData on a background handler and a user-info request side by side. initData
 * clears caches once per stored key or after a version upgrade, may set up Facebook logging,
 * starts resource and config loading, and ends by calling enterNextPage. enterNextPage saves the
 * package version code, which isFirstLaunch and isVersionUpgraded read on the next launch. It then
 * sends the user to WelcomeActivity or to the gender dialog, depending on how many heads
 * HeadManager holds.
 */
package net.telrevan.aimee.start.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.cache.cachers.EmoticonResCache;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.util.List;
import java.util.Locale;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.camera.activity.CameraActivity;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.downmanager.ResourceLoader;
import net.telrevan.aimee.language.control.InitAppLanguage;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.start.PopUpSelectGenderDialog;
import net.telrevan.aimee.start.Util.InitLoader;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.listener.OnEnterFunctionListener;
import net.telrevan.common.threads.ThreadManager;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.config.geturls.AllJsonURLRequest;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private RelativeLayout rlSplash;
    private FrameLayout splashContainer;
    /**
     * Set to true at the end of the background run even when a step inside it threw, because the
     * assignment sits after the catch.
     */
    public boolean dataLoaded = false;
    private String clientId = "YOUR_AD_APP_ID";
    private boolean initialized = false;

    @Override
    public void onBackPressed() {
        // Finishing alone would leave the process alive; killing it makes Back from the splash
        // screen exit the whole app.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Print.i(TAG, TAG, "onCreate");
        // Records the device locale as language plus country, for example "en_US", before the
        // language-dependent strings below are loaded.
        InitAppLanguage.setFirstStartLocaleLanguage(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());

        // Below KitKat the window keeps its default status bar. Lollipop and later get a
        // transparent status bar that the layout draws under, while KitKat only has the
        // translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
        setContentView(R.layout.splash_activity);

        LanguageManager.initUtilStrings();
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        rlSplash = (RelativeLayout) findViewById(R.id.rl_splash);
        // initData only posts work to the background handler and returns at once, so
        // requetRefreshInfo starts without waiting for it.
        initData();
        requetRefreshInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        ThreadManager.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                Print.i(TAG, "", TAG + "......doInBackground..");

                try {
                    GifAnimUtil.initialize();
                    EventManager.instance.reloadInterval();

                    //清除老版本表情资源
                    if (!SharedPreferencesManager.getInstance().getBoolean("clean_emoticon_3_3_1", false)) {
                        FileCacher.getInstance(EmoticonResCache.class, SplashActivity.this, MCClientProvider.instance).clearAllCache();
                        FileCacher.getInstance(EmoticonGifCache.class, SplashActivity.this, MCClientProvider.instance).clearAllCache();
                        SharedPreferencesManager.getInstance().putBoolean("clean_emoticon_3_3_1", true);
                    }

                    Print.i(TAG, TAG, "doInBackground 2");
                    //判断版本是否升级
                    if (isVersionUpgraded()) {
                        //如果版本升级，则清除原来的数据
                        DataManager.Inst(SplashActivity.this.context).clearCache();

                        try {
                            // Facebook SDK setup and launch logging happen only when the version
                            // counts as upgraded and the language index is 0. Any exception here
                            // is caught, so the remaining loading still runs.
                            if (LanguageManager.getLanguageIndex() == 0) {
                                FacebookSdk.sdkInitialize(SplashActivity.this);
                                // isFirstLaunch still sees the previously stored version code
                                // here, because enterNextPage writes the new one only later. A
                                // stored 0 means no earlier run, so First_User is logged instead
                                // of an app launch.
                                if (isFirstLaunch()) {
                                    FBEvent.logEvent(FBEventTypes.First_User);
                                } else {
                                    FBEvent.logAppLaunch(SplashActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Print.i(TAG, TAG, "doInBackground 3");

                    Print.i(TAG, TAG, "doInBackground 4");
                    ResourceLoader.init();

                    Print.i(TAG, TAG, "doInBackground 5");

                    // The settings and InitLoader load on the network thread and nothing waits for
                    // them, so enterNextPage can run before they finish.
                    MCThreadManager.executeOnNetWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            AllJsonURLRequest.requestConfig(SplashActivity.this.context, null);
                            InitLoader.init(SplashActivity.this.context);
                        }
                    });
                    Print.i(TAG, TAG, "doInBackground 6");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataLoaded = true;
                // Reached whether or not the try block completed, so a failing step never keeps
                // the user on the splash screen.
                enterNextPage();

                Print.i(TAG, "", TAG + "......onPostExecute..");
            }
        });
    }

    /**
     * 判断是否是第一次打开软件
     */
    private boolean isFirstLaunch() {
        // A stored version code of 0, which is also the default when none was ever written, counts
        // as a first launch.
        int lastVersionCode = SharedPreferencesManager.getInstance().getInt("currentVersionCode", 0);
        if (0 == lastVersionCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断版本是否更新
     */
    private boolean isVersionUpgraded() {
        // Compares the cached code of the running build with the code saved by the previous
        // enterNextPage. For example, a cached 42 over a stored 41 counts as an upgrade, while
        // equal codes do not.
        int currentVersionCode = Util.getCachedVersionCode();
        int lastVersionCode = SharedPreferencesManager.getInstance().getInt("currentVersionCode");
        if (currentVersionCode > lastVersionCode) {
            return true;
        } else {
            return false;
        }
    }

    private void enterNextPage() {
        List<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        // Writing the package version code before routing makes the next launch treat this version
        // as already seen.
        SharedPreferencesManager.getInstance().putInt("currentVersionCode", Util.getVersionCodeFromPackage());
        // With fewer than 5 head entries, for example 3, the user goes to WelcomeActivity and this
        // screen finishes. With 5 or more, the gender dialog opens and the activity finishes only
        // when its callback fires.
        if (headInfos.size() < 5) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            CameraActivity.isActive = true;
            PopUpSelectGenderDialog dialog = new PopUpSelectGenderDialog();
            dialog.show(this, false, false, new OnEnterFunctionListener() {
                @Override
                public void onEnterFunction() {
                    finish();
                }
            });

        }
    }


    private void requetRefreshInfo() {
        // Both callbacks are empty, so nothing in this activity depends on whether the user-info
        // request succeeds.
        RequestManage.Inst(this).getUserInfo(new RequestManage.OnLoginListerner() {
            @Override
            public void onFail(ServerErrorTypes type) {

            }

            @Override
            public void onSuccse() {
            }
        });
    }

}
