/*
 * Acts as the launch screen: it shows a full-screen splash layout, turns on Firebase analytics and
 * stores the messaging token, requests a user info refresh, routes the launch intent, connects the
 * Play Billing client and fills preference caches from bundled assets. Routing first tries a push
 * payload in the "userInfo" extra and maps its actionType to an Intent for MainHomeActivity or
 * SubscriptionActivity. Otherwise the intent action chooses a Messenger share, a push or card
 * open, or a plain launch, and each of these starts SplashActivity. Billing state comes from two
 * chained asynchronous queries, subscriptions then one-time products, and the combined answer is
 * written to the "SubscriptFlag4Keyboard" preference. The billing client and the three purchase
 * flags are instance state shared by these callbacks.
 */
package net.telrevan.aimee.start.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.FacebookSdk;
import com.facebook.messenger.MessengerThreadParams;
import com.facebook.messenger.MessengerUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.UserInfo;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingCateResult;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResourceResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.language.control.InitAppLanguage;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.pay.billing.SubscriptionUtil;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.mshare.messenger.MShareMessenger;

import org.jcodec.common.StringUtils;

public class FirstActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * The three purchase flags start false and are only assigned inside the query callbacks, so a
     * true from an earlier query stays until a later matching item that is not PURCHASED sets it
     * back to false.
     */
    private boolean subscribedMonthly = false;
    private boolean subscribedYearly = false;
    private boolean purchasedInApp = false;
    /**
     * Replaced by a new client on every call to connectBillingClient; onDestroy ends the
     * connection of the current one.
     */
    private BillingClient billingClient;
    onGetStateSuscription subscriptionListener;
    /**
     * Kept as a field because collection is switched on right after it is obtained in onCreate.
     */
    private FirebaseAnalytics analytics;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets InitAppLanguage react to a configuration change such as a new system locale.
        InitAppLanguage.checkLanguageChange(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView; the try keeps a failure here from
        // stopping the launch.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.splash_activity);

        SSDataProvider.INSTANCE.updateZazzleProductConfigs(this);

        // Firebase
        analytics = FirebaseAnalytics.getInstance(this);
        // Token auto-generation and analytics collection are switched on at every launch, not only
        // the first.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        analytics.setAnalyticsCollectionEnabled(true);

        Print.i("FirstActivity","FirstActivity","onCreate");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure the token already stored under "firebase_token" is left
                        // unchanged.
                        if (!task.isSuccessful()) {
                            Log.w("FirstActivity", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        SharedPreferencesManager.getInstance().putString("firebase_token", token);
                    }
                });

        // Order matters: handleLaunchIntent may call finish(), but finish() does not end onCreate,
        // so billing setup and cache filling still run on this instance afterwards.
        requetRefreshInfo();
        handleLaunchIntent();
        connectBillingClient();

        // An asset read failure is only logged; it ends cacheDressingResources early, so the
        // remaining keys, the version bump and the template request are skipped on that launch.
        try {
            cacheDressingResources();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(billingClient != null){
            // Ends the billing connection so the client's service binding does not outlive the
            // activity.
            billingClient.endConnection();
        }
    }

    /**
     * Target for actionType 0. NEW_TASK is needed because handlePushBundle starts these intents
     * from the application context, not from an Activity.
     */
    private Intent getGotoSubsriptIntent(Context context) {
        return new Intent(context, SubscriptionActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Target for actionType 2: MainHomeActivity with the int extra jumpType set to 1.
     */
    private Intent getGotoDailyNewIntent(Context context) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpType", 1);
        return intent;
    }

    /**
     * Target for actionType 3; the "actiontype" extra is the String "3", not an int, so the
     * receiver must read it as a string.
     */
    private Intent getGotoMessageIntent(Context context) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("actiontype", "3");
        return intent;
    }

    /**
     * Target for actionType 1: the payload's parameter is forwarded as the "content" extra.
     */
    private Intent getGotoSearchIntent(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("content", userInfo.parameter);
        return intent;
    }

    /**
     * Returns null for empty text, and, by a raw substring test before any parsing, for actionType
     * 1 text that lacks the exact sequence "parameter": " ; all other text is parsed into a
     * UserInfo by Util.parseObject.
     */
    private UserInfo getUserInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }

        if (info.contains("\"actionType\":1") && !info.contains("\"parameter\": \"")) {
            return null;
        }

        return Util.parseObject(info, UserInfo.class);
    }

    /**
     * Builds a new client with this activity as the purchase listener and starts its connection. A
     * disconnect triggers another call to this method; a successful setup queries purchases and
     * stores the outcome as "SubscriptFlag4Keyboard"; a setup result other than OK leaves that
     * preference unchanged.
     */
    private void connectBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects with a freshly built client instead of reusing the disconnected one.
                connectBillingClient();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    querySubscriptionState(new onGetStateSuscription() {
                        @Override
                        public void onSubscribed() {
                            // true when any subscription or the one-time product is PURCHASED;
                            // false otherwise.
                            SharedPreferencesManager.getInstance().putBoolean("SubscriptFlag4Keyboard", true);
                        }

                        @Override
                        public void onUnsubscribed() {
                            SharedPreferencesManager.getInstance().putBoolean("SubscriptFlag4Keyboard",false);
                        }
                    });
                }
            }
        });
    }

    // Checks subscriptions first, then the one-time purchase, and reports whether any of them is active.
    private void querySubscriptionState(onGetStateSuscription listener){
        subscriptionListener = listener;
        if(billingClient != null){
            if(billingClient.isReady()) {
                // First query: subscriptions. The one-time product query starts inside this
                // callback, so the final decision sees both results. billingResult is not read in
                // either callback; only the returned lists decide.
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        // An empty list leaves subscribedMonthly and subscribedYearly as they
                        // were.
                        if (!list.isEmpty()) {
                            // Each purchase is tested against four product ids in order: the two
                            // yearly ones feed subscribedYearly and the two monthly ones feed
                            // subscribedMonthly. A PURCHASED match sets its flag and ends the
                            // loop; a match in another state clears its flag and the loop goes on.
                            // Example: [yearly PENDING, monthly PURCHASED] gives
                            // subscribedYearly=false, then subscribedMonthly=true and a break.
                            for (Purchase purchase : list) {
                                if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSku1YearHigh())) {
                                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                        subscribedYearly = false;
                                    } else {
                                        subscribedYearly = true;
                                        break;
                                    }
                                } else if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSku1Year())) {
                                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                        subscribedYearly = false;
                                    } else {
                                        subscribedYearly = true;
                                        break;
                                    }
                                } else if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSku1MonthHigh())) {
                                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                        subscribedMonthly = false;
                                    } else {
                                        subscribedMonthly = true;
                                        break;
                                    }
                                } else if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSku1Month())) {
                                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                        subscribedMonthly = false;
                                    } else {
                                        subscribedMonthly = true;
                                        break;
                                    }
                                }
                            }
                        }
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                if(!list.isEmpty()){
                                    for(Purchase purchase: list){
                                        // Only the getSkuForever product counts; a PURCHASED one
                                        // sets purchasedInApp and ends the loop, and one in
                                        // another state clears it.
                                        if(purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSkuForever())){
                                            if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                                                purchasedInApp = false;
                                            }
                                            else{
                                                purchasedInApp = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Reports unsubscribed only when all three flags are false.
                                // Example: monthly false, yearly false and the forever product
                                // PURCHASED gives onSubscribed.
                                if(!subscribedMonthly && !subscribedYearly && !purchasedInApp){
                                    listener.onUnsubscribed();
                                }
                                else{
                                    listener.onSubscribed();
                                }
                            }
                        });
                    }
                });
            }
            else{
                // When the client is not ready, this only reconnects. The query then runs from
                // onBillingSetupFinished with that method's own preference-writing listener, not
                // the listener passed in here.
                connectBillingClient();
            }
        }
        else{
            connectBillingClient();
        }
    }

    private void handleLaunchIntent() {

        // A push payload wins. When handlePushBundle starts an activity, this one returns without
        // routing further and without finishing.
        if (handlePushBundle()) {
            return;
        }

        String str = getIntent().getAction();
        // Messenger reply flow: the thread params' metadata and participants, and this activity
        // itself, are kept in MShareMessenger statics with shareInProgress set to true. Unlike the
        // other two branches, this one does not finish the activity.
        if (Intent.ACTION_PICK.equals(str)) {
            Print.d("FirstActivity", "FirstActivity", "ACTION_PICK--------------------");

            MShareMessenger.shareInProgress = true;
            MessengerThreadParams mParams = MessengerUtils
                    .getMessengerThreadParamsForIntent(getIntent());
            MShareMessenger.shareText = mParams.metadata;
            MShareMessenger.imagePaths = mParams.participants;
            MShareMessenger.activity = this;

            FacebookSdk.sdkInitialize(getApplicationContext());

            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if ("FLAG_ACTIVITY_GCM".equals(str)
                || "FLAG_ACTIVITY_FB_CARD".equals(str)) {
            try {
                Print.i("FirstActivity","FirstActivity","gcm--------------------");

                // Facebook
                FacebookSdk.sdkInitialize(getApplicationContext());

                Intent intent = getIntent();
                Bundle mBundle = intent.getBundleExtra("push");
                if (mBundle != null) {
                    FBEvent.logPushOpened(this, mBundle, intent.getAction());
                }
                Print.i("FirstActivity","FirstActivity","ok--------------------");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any other FirstActivity still in CrashApplicationLike.activityList is finished; the
            // this != mAct test keeps this instance alive until its own finish() below.
            for (Activity mAct : CrashApplicationLike.activityList) {
                if (this != mAct && mAct instanceof FirstActivity) {
                    mAct.finish();
                }
            }
            MShareMessenger.shareInProgress = false;

            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getIntent().getAction() == "FLAG_ACTIVITY_FB_CARD") {
                // For the card action, SplashActivity receives the same action and every extra of
                // the launch intent.
                intent.setAction("FLAG_ACTIVITY_FB_CARD");
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();

        } else {
            // Plain launch: the intent's data Uri, which may be null, is passed to SplashActivity
            // as JUMPDATA_DATA_PARAM.
            Print.d("FirstActivity","FirstActivity","other--------------------");

            for (Activity mAct : CrashApplicationLike.activityList) {
                if (this != mAct && mAct instanceof FirstActivity) {
                    mAct.finish();
                }
            }
            MShareMessenger.shareInProgress = false;
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("JUMPDATA_DATA_PARAM", getIntent().getData());
            startActivity(intent);

            try {
                // Facebook launch events are logged only when the language index is 0; logActivity
                // also needs extraFbEventEnabled.
                if(LanguageManager.getLanguageIndex() == 0){
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    FBEvent.logAppLaunch(this);
                }
                if(LanguageManager.getLanguageIndex() == 0 && net.telrevan.aimee.utils.Util.extraFbEventEnabled){
                    FBEvent.logActivity(this);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            finish();
        }
    }

    /**
     * Fills nine preference keys from JSON assets under dressing/. Each asset is parsed into a
     * result object, and its getResponse() is stored as Gson JSON. A key is rewritten when it is
     * empty or the stored version is below 4, and the version is then set to 4. Example: a fresh
     * install has version 0, so all nine assets are loaded; a later launch sees version 4 and
     * filled keys, so none are.
     */
    private void cacheDressingResources() throws IOException {

        int cacheVersion = SharedPreferencesManager.getInstance().getInt("cache_dressing_cates_version", 0);
        String cacheVersionS = SharedPreferencesManager.getInstance().getString("cache_dressing_cates_list", "");
        // All nine checks use the single cacheVersion read above; the putInt at the end does not
        // affect them within this call.
        if (StringUtils.isEmpty(cacheVersionS) || cacheVersion < 4) {
            DressingCateResult result = Util.parseObject(getAssets().open("dressing" + File.separator + "00000dressingcates"), DressingCateResult.class);
            SharedPreferencesManager.getInstance().putString("cache_dressing_cates_list", new Gson().toJson(result.getResponse()));
        }

        // cacheVersionS is reused to hold the current value of each key in turn.
        cacheVersionS = SharedPreferencesManager.getInstance().getString("cache_hair_list1", "");
        if (StringUtils.isEmpty(cacheVersionS) || cacheVersion < 4) {
            DressingResourceResult resourceResult = Util.parseObject(getAssets().open("dressing" + File.separator + "0000_makeup_hair"), DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_hair_list1", new Gson().toJson(resourceResult.getResponse()));
        }

        cacheVersionS = SharedPreferencesManager.getInstance().getString("cache_cheek_list1", "");
        if (StringUtils.isEmpty(cacheVersionS) || cacheVersion < 4) {
            DressingResourceResult resourceResult = Util.parseObject(getAssets().open("dressing" + File.separator + "0000_makeup_face"), DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_cheek_list1", new Gson().toJson(resourceResult.getResponse()));
        }

        cacheVersionS = SharedPreferencesManager.getInstance().getString("cache_beard_list1", "");
        if (StringUtils.isEmpty(cacheVersionS) || cacheVersion < 4) {
            DressingResourceResult resourceResult = Util.parseObject(getAssets().open("dressing" + File.separator + "0000_makeup_beard"), DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_beard_list1", new Gson().toJson(resourceResult.getResponse()));
        }

        cacheVersionS = SharedPreferencesManager.getInstance().getString("cache_eyes_list1", "");
        if (StringUtils.isEmpty(cacheVersionS) || cacheVersion < 4) {
            DressingResourceResult resourceResult = Util.parseObject(getAssets().open("dressing" + File.separator + "0000_makeup_eyes"), DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_eyes_list1", new Gson().toJson(resourceResult.getResponse()));
        }

        cacheVersionS = SharedPreferencesManager.getInstance().getString("cache_blusher_list1", "");
        if (StringUtils.isEmpty(cacheVersionS) || cacheVersion < 4) {
            DressingResourceResult resourceResult = Util.parseObject(getAssets().open("dressing" + File.separator + "0000_makeup_blush"), DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_blusher_list1", new Gson().toJson(resourceResult.getResponse()));
        }

        cacheVersionS = SharedPreferencesManager.getInstance().getString("cache_glasses_list1", "");
        if (StringUtils.isEmpty(cacheVersionS) || cacheVersion < 4) {
            DressingResourceResult resourceResult = Util.parseObject(getAssets().open("dressing" + File.separator + "0000_makeup_glasses"), DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_glasses_list1", new Gson().toJson(resourceResult.getResponse()));
        }

        cacheVersionS = SharedPreferencesManager.getInstance().getString("cache_earring_list1", "");
        if (StringUtils.isEmpty(cacheVersionS) || cacheVersion < 4) {
            DressingResourceResult resourceResult = Util.parseObject(getAssets().open("dressing" + File.separator + "0000_makeup_ears"), DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_earring_list1", new Gson().toJson(resourceResult.getResponse()));
        }

        cacheVersionS = SharedPreferencesManager.getInstance().getString("cache_accessories_list1", "");
        if (StringUtils.isEmpty(cacheVersionS) || cacheVersion < 4) {
            DressingResourceResult resourceResult = Util.parseObject(getAssets().open("dressing" + File.separator + "0000_makeup_hat"), DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_accessories_list1", new Gson().toJson(resourceResult.getResponse()));
        }
        // Reached only when every asset read above succeeded, because an IOException leaves the
        // method first.
        SharedPreferencesManager.getInstance().putInt("cache_dressing_cates_version", 4);

        // Both callbacks are empty, so neither the result nor a failure changes anything in this
        // activity.
        SSDataProvider.INSTANCE.requestTmplCompositions(true, this, 200, "", new BaseReqListener<SocialResponse>() {
            @Override
            public void onSuccess(SocialResponse result) {
            }

            @Override
            public void onFail(ServerErrorTypes errorTypes) {
            }
        });
    }

    private void requetRefreshInfo() {
        // Both callbacks are empty; the launch neither waits for nor reacts to the user info
        // response.
        RequestManage.Inst(this).getUserInfo(new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {

            }

            @Override
            public void onFail(ServerErrorTypes errorTypes) {

            }
        });
    }

    /**
     * Maps the payload's actionType to a destination: 0 subscription, 1 search, 2 daily new, 3
     * message. Any other value, or a payload that getUserInfo rejects, yields null. Example: a
     * payload whose actionType is 2 gives a MainHomeActivity intent with jumpType 1.
     */
    public Intent getPushNotificationCompatBuilder(
            @NonNull Context context,
            String jsondata) {
        UserInfo userInfo = getUserInfo(jsondata);

        if (userInfo != null) {
            int actionType = userInfo.actionType;
            if (actionType == 1) {
                return getGotoSearchIntent(context, userInfo);
            } else if (actionType == 0) {
                return getGotoSubsriptIntent(context);
            } else if (actionType == 2) {
                return getGotoDailyNewIntent(context);
            } else if (actionType == 3) {
                return getGotoMessageIntent(context);
            }
        }
        return null;
    }

    /**
     * Returns true only when a non-empty "userInfo" extra maps to an intent and that intent has
     * been started; in every other case routing falls back to the intent action.
     */
    boolean handlePushBundle(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String userInfo = bundle.getString("userInfo");
            if (!TextUtils.isEmpty(userInfo)) {
                bundle.putString("userInfo", "");
                Intent intentPush = getPushNotificationCompatBuilder(CrashApplicationLike.getAppContext(), userInfo);
                if (intentPush != null) {
                    // Started from the application context, which is why each target intent
                    // carries FLAG_ACTIVITY_NEW_TASK.
                    CrashApplicationLike.getAppContext().startActivity(intentPush);
                    return true;
                }
            }

        } else {
            Print.d("dbg", "FirstActivity bundle is null");
        }
        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){

        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
        }
        else{
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity clears the share flag and finishes it, so the splash screen
        // is not shown again after the hand-off.
        MShareMessenger.shareInProgress = false;
        finish();
    }

    /**
     * Callback for querySubscriptionState; once both queries finish, exactly one of its two
     * methods is called.
     */
    private interface onGetStateSuscription{
        void onSubscribed();
        void onUnsubscribed();
    }
}
