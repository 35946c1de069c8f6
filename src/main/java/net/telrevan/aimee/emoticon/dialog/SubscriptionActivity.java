/*
 * Purchase screen offering a yearly subscription, a monthly subscription and a one-time lifetime
 * product through the billing client. onCreate binds the views and starts a connection. After a
 * successful setup, queryPurchaseState checks owned purchases, queryProductDetails fetches the
 * three products, and showProductPrices writes real prices or locks the owned plan. Tapping a row
 * selects it (0 year, 1 month, 2 lifetime) and launches the billing flow. Results return through
 * onPurchasesUpdated, handlePurchases acknowledges new purchases, and
 * onAcknowledgePurchaseResponse stores the subscribed flag, broadcasts success and closes. Static
 * fields carry the caller's entry string and callbacks into the instance.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.common.internal.ImmutableList;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.pay.billing.SubscriptionUtil;
import net.telrevan.aimee.set.activity.AppBaoWebViewActivity;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own PurchasesUpdatedListener, set on the client builder, and as its own
 * AcknowledgePurchaseResponseListener, passed to each acknowledgePurchase call, so both billing
 * results land in this instance.
 */
public class SubscriptionActivity extends BaseActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener{
    /**
     * Created in initBillingClient and replaced there on every reconnect. It is null until
     * initViews calls initBillingClient, which is why loadProducts and queryPurchaseState build it
     * when it is missing.
     */
    private BillingClient billingClient;
    /**
     * Static so launchWithCallBack can set it before the instance exists. It outlives the
     * activity, and plain launch does not reset it, so a later launch still sees the last value.
     */
    private static SubscriptionCallBack subscriptionCallBack;
    /**
     * onPaySuccess invokes subscriptionCallBack only when this equals "hd".
     */
    private static String entryPoint="";
    private static SubscriptionAdCallBack subscriptionAdCallBack;
    /**
     * finish invokes subscriptionAdCallBack only when this equals "ad", then clears it back to
     * empty, so the callback fires once per setting.
     */
    private static String pendingAdEntry="";
    /**
     * Holds the latest listener passed to queryPurchaseState. The query callbacks call the
     * captured parameter directly rather than this field.
     */
    onGetStateSuscription stateListener;

    ImageView unlockImage;
    ImageView noWaterImage;
    ConstraintLayout item1Layout;
    ConstraintLayout item2Layout;
    ConstraintLayout item3Layout;
    ImageView pointImage1;
    TextView priceText1;
    ImageView pointImage2;
    TextView priceText2;
    ImageView pointImage3;
    TextView timeText3;
    TextView priceText3;
    LinearLayout continueButtonLayout;
    TextView continueTopText;
    TextView continueText;
    TextView freeText;
    TextView termsText;
    TextView privacyText;
    ImageView closeButton;
    private String logTag=SubscriptionActivity.class.getSimpleName();
    /**
     * Formatted price strings filled by showProductPrices. selectPlan substitutes them for the
     * "%@" placeholder in the free-text line; both are empty until real product details arrive.
     */
    private String monthPrice="";
    private String yearPrice="";
    public interface SubscriptionCallBack{
        void SubscriptionSuccess();
    }

    public interface SubscriptionAdCallBack{
        void onSubscribed();
    }

    /**
     * Ownership flags written by queryPurchaseState before prices load. After that method
     * finishes, at most one is true, because lifetime outranks yearly and yearly outranks monthly;
     * showProductPrices reads them to lock owned plans.
     */
    private boolean monthlyPurchased=false;
    private boolean yearlyPurchased=false;
    private boolean lifetimePurchased=false;

    /**
     * Starts playback once the final image is set and turns out to be animatable, so animated
     * images run without a separate start call.
     */
    ControllerListener imageLoadListener=new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            if(null!=animatable){
                animatable.start();
            }
        }
    };

    /**
     * Opens the screen with the slide-up animation and leaves entryPoint and subscriptionCallBack
     * as they were.
     */
    public static void launch(Activity from) {
        Intent intent = new Intent(from, SubscriptionActivity.class);
        from.startActivity(intent);
        from.overridePendingTransition(R.anim.up_anim, R.anim.no_anim);
    }

    /**
     * Stores entry and callBack in static fields before starting the activity. With entry "hd",
     * the callback runs after a purchase is acknowledged successfully.
     */
    public static void launchWithCallBack(Activity from,String entry, SubscriptionCallBack callBack) {
        entryPoint=entry;
        subscriptionCallBack=callBack;
        Intent intent = new Intent(from, SubscriptionActivity.class);
        from.startActivity(intent);
        from.overridePendingTransition(R.anim.up_anim, R.anim.no_anim);
    }

    /**
     * Queries product details only when a ready client exists. If a client exists but is not
     * ready, nothing happens; if no client exists, one is built, and its setup callback later
     * returns here.
     */
    private void loadProducts(){
        if (billingClient != null){
            if (billingClient.isReady()) {
                queryProductDetails();
            }
        } else {
            initBillingClient();
        }
    }

    /**
     * Builds a fresh client with this activity as the purchase listener and connects
     * asynchronously. Only setup result 0 continues to the ownership check, and both outcomes of
     * that check then call loadProducts.
     */
    private void initBillingClient() {
        billingClient = BillingClient.newBuilder(SubscriptionActivity.this)
                .enablePendingPurchases()
                .setListener(this) // 支付状态监听
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects by building and connecting a whole new client rather than retrying
                // the old one, which replaces the billingClient field.
                initBillingClient();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Any other setup result stops here. The default prices from showDefaultPrices and
                // an empty product list remain, so purchaseSelected shows its error prompt.
                if (billingResult.getResponseCode() == 0){
                    queryPurchaseState(new onGetStateSuscription() {
                        @Override
                        public void onSubscribed() {
                            // Stores the subscribed flag in SharedPreferences before loading
                            // prices; onAcknowledgePurchaseResponse performs the same write after
                            // a new purchase.
                            SharedPreferencesManager.getInstance().putBoolean("SubscriptFlag4Keyboard",true);
                            loadProducts();
                        }
                        @Override
                        public void onNotSubscribed() {
                            loadProducts();
                        }
                    });
                }
            }
        });



    }

    /**
     * Runs two chained async queries: subscriptions first, then in-app purchases inside the first
     * callback, so the final decision sees all three flags. An absent or unready client triggers
     * initBillingClient, whose setup callback calls this method again with a new listener.
     */
    private void queryPurchaseState(onGetStateSuscription s) {
        stateListener = s;
        if (billingClient != null){
            if (billingClient.isReady()){
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        // Only the list is inspected; the result code is not checked. Flags are
                        // written only for purchases present in the list, so a product missing
                        // from the results keeps its earlier value.
                        if (!list.isEmpty()){
                            for (Purchase purchase : list) {
                                // 判断订阅是否一致
                                if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSku1YearHigh())) {
                                    // Purchase state 1 counts as bought; any other state clears
                                    // the yearly flag.
                                    if (purchase.getPurchaseState() != 1) {
                                        // 未处于已购买状态
                                        yearlyPurchased = false;
                                    } else {
                                        // 正常状态
                                        yearlyPurchased = true;
                                    }
                                } else if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSku1MonthHigh())) {
                                    // Same rule for the monthly product: state 1 sets the flag,
                                    // any other state clears it.
                                    if (purchase.getPurchaseState() != 1) {
                                        // 未处于已购买状态
                                        monthlyPurchased = false;
                                    } else {
                                        // 正常状态
                                        monthlyPurchased = true;
                                    }
                                }
                            }
                        }

                        // 查询一次性产品的购买状态
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                // The lifetime flag follows the same state-1 rule, using the
                                // in-app query's results.
                                if (!list.isEmpty()){
                                    for (Purchase purchase : list) {
                                        // 判断是否一致
                                        if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSkuForever())) {
                                            if (purchase.getPurchaseState() != 1) {
                                                // 未处于已购买状态
                                                lifetimePurchased = false;
                                            } else {
                                                // 正常状态
                                                lifetimePurchased = true;
                                            }
                                        }
                                    }
                                }
                                // Keeps only the highest tier: lifetime clears yearly and monthly,
                                // and yearly clears monthly. Example: yearly and monthly both true
                                // with lifetime false leaves only yearly true, so
                                // showProductPrices locks just the yearly row.
                                if (monthlyPurchased || yearlyPurchased || lifetimePurchased) {
                                    if (lifetimePurchased) {
                                        monthlyPurchased = false;
                                        yearlyPurchased = false;
                                    } else if (yearlyPurchased) {
                                        monthlyPurchased = false;
                                    }
                                    // 已购用户
                                    s.onSubscribed();
                                } else {
                                    // 未购用户
                                    s.onNotSubscribed();
                                }
                            }
                        });
                    }
                });
            } else {
                initBillingClient();
            }
        } else {
            initBillingClient();
        }
    }
    /**
     * Asks the server for fresh user info. Both callbacks are empty, so the outcome is not used
     * here.
     */
    private void requetRefreshInfo(){
        RequestManage.Inst(SubscriptionActivity.this).getUserInfo(new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {

            }

            @Override
            public void onFail(ServerErrorTypes errorTypes) {

            }
        });
    }

    /**
     * Handles only the three known product ids. Each purchased, unacknowledged purchase is
     * acknowledged with this activity as listener, and onAcknowledgePurchaseResponse then
     * completes the flow. A purchased item that is already acknowledged triggers nothing here, so
     * the success path does not run for it.
     */
    private void handlePurchases(List<Purchase> list) {
        for (Purchase purchase : list) {
            if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSku1MonthHigh())) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // 支付成功但未确认
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                .newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // Pending purchases are not acknowledged; the user sees a toast and the screen
                    // stays open.
                    Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    Toast.makeText(getApplicationContext(), "Not suscribed, subscription approval failed", Toast.LENGTH_SHORT).show();
                }
            } else if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSku1YearHigh())) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // 支付成功但未确认
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                .newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    Toast.makeText(getApplicationContext(), "Not suscribed, subscription approval failed", Toast.LENGTH_SHORT).show();
                }
            } else if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getSkuForever())) {
                // The lifetime product is acknowledged like the subscriptions and never consumed
                // here, so it remains owned.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // 支付成功但未确认
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                    .newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                        }
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                        Toast.makeText(getApplicationContext(), "Not suscribed, subscription approval failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    // 根据商品id异步查询商品详情
    List<ProductDetails> productDetailsList = new ArrayList<>();
    /**
     * Fetches the two subscription details, then, inside that callback, the lifetime in-app
     * detail, appending each match to productDetailsList. Prices are drawn only after both queries
     * return 0 and the in-app list is non-empty; otherwise the default prices remain. The list is
     * only ever appended to here.
     */
    private void queryProductDetails() {
        // 构建商品列表
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                .setProductId(SubscriptionUtil.Instance.INSTANCE.getSku1MonthHigh())
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
                QueryProductDetailsParams.Product.newBuilder()
                .setProductId(SubscriptionUtil.Instance.INSTANCE.getSku1YearHigh())
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        );
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        //检查是否支持订阅
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        // When subscriptions are reported unsupported, no details are queried and JumpUtil.jump is
        // called with a fixed string instead.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            //可用
            // 获取产品的细节信息.
            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull @NotNull BillingResult billingResult, @NonNull @NotNull List<ProductDetails> productDetailsList) {
                    // Only the month and year ids are kept. Result 0 is required before the
                    // lifetime query runs, so a failed subscription query also leaves out the
                    // lifetime entry.
                    if (billingResult.getResponseCode() == 0) {
                        for (ProductDetails t:productDetailsList) {
                            if (t.getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getSku1MonthHigh())){
                                SubscriptionActivity.this.productDetailsList.add(t);
                            }
                            if (t.getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getSku1YearHigh())){
                                SubscriptionActivity.this.productDetailsList.add(t);
                            }
                        }
                        // 构建商品列表.
                        ImmutableList<QueryProductDetailsParams.Product> inAppProductList = ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(SubscriptionUtil.Instance.INSTANCE.getSkuForever())
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()
                        );

                        QueryProductDetailsParams inAppParams = QueryProductDetailsParams.newBuilder()
                                .setProductList(inAppProductList)
                                .build();
                        billingClient.queryProductDetailsAsync(inAppParams, new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(@NonNull @NotNull BillingResult billingResult, @NonNull @NotNull List<ProductDetails> inAppProductDetailsList) {
                                if (billingResult.getResponseCode() == 0 && !inAppProductDetailsList.isEmpty()) {
                                    for (ProductDetails t:inAppProductDetailsList) {
                                        if (t.getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getSkuForever())){
                                            SubscriptionActivity.this.productDetailsList.add(t);
                                        }
                                    }
                                    // showProductPrices touches views, so it is posted with
                                    // runOnUiThread instead of running directly in the billing
                                    // callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showProductPrices();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        } else {
            JumpUtil.jump("1111");
        }
    }

    // 跟据商品id发起购买
    private void launchPurchase(int index) {
        // Maps the selected row index to a product id: 0 year, 1 month, 2 lifetime. Any other
        // index yields an empty id.
        String skuID="";
        if (index==0){
            // year
            skuID = SubscriptionUtil.Instance.INSTANCE.getSku1YearHigh();
        }else if (index==1){
            // month
            skuID = SubscriptionUtil.Instance.INSTANCE.getSku1MonthHigh();
        }else if (index==2){
            // forever
            skuID = SubscriptionUtil.Instance.INSTANCE.getSkuForever();
        }else{
            skuID="";
        }
        ProductDetails productInfo = null;
        // Scans all fetched details; if an id appears more than once, the last match wins.
        for (int i=0;i<productDetailsList.size();i++) {
                if (productDetailsList.get(i).getProductId().equals(skuID)) {
                    productInfo = productDetailsList.get(i);
                }
        }
        // Index 2 takes its token from the one-time offer details; subscriptions use the token of
        // the first entry in getSubscriptionOfferDetails.
        String offerToken = index==2? productInfo.getOneTimePurchaseOfferDetails().zza() : productInfo.getSubscriptionOfferDetails().get(0).getOfferToken();
        // 构建商品列表.
        ImmutableList<BillingFlowParams.ProductDetailsParams> productList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productInfo)
                        .setOfferToken(offerToken)
                        .build()
        );
        // launchBillingFlow only opens the flow; the purchase result arrives later in
        // onPurchasesUpdated.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList)
                .build();
        //启动支付
        billingClient.launchBillingFlow(SubscriptionActivity.this,flowParams);
    }

    /**
     * Order matters: selectPlan and showDefaultPrices dereference fields found earlier in this
     * method, so they must stay after those findViewById calls.
     */
    private void initViews(){
        termsText = findViewById(R.id.stringb1);
        // The string resource is wrapped in u tags and parsed by Html.fromHtml so it renders
        // underlined like a link.
        termsText.setText(Html.fromHtml("<u>"+getResources().getString(R.string.wel_string_b1)+"</u>"));
        privacyText = findViewById(R.id.stringb2);
        privacyText.setText(Html.fromHtml("<u>"+getResources().getString(R.string.wel_string_b3)+"</u>"));

        // go terms page
        termsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the terms page through the local startActivity(String, String) overload,
                // which appends version and language parameters before starting the web view
                // activity.
                startActivity("https://www.subscription-app.example/termsofuse.html",getResources().getString(R.string.wel_string_b1));
            }
        });

        // go privacy page
        privacyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity("https://www.subscription-app.example/privacypolicy.html",getResources().getString(R.string.wel_string_b3));
            }
        });
        item1Layout = findViewById(R.id.llt_item1);
        item2Layout = findViewById(R.id.llt_item2);
        item3Layout = findViewById(R.id.llt_item3);
        pointImage1 = findViewById(R.id.img1);
        priceText1 = findViewById(R.id.tv_price1);
        pointImage2 = findViewById(R.id.img2);
        priceText2 = findViewById(R.id.tv_price2);
        pointImage3 = findViewById(R.id.img3);
        timeText3 = findViewById(R.id.tv_time3);
        priceText3 = findViewById(R.id.tv_price3);
        continueButtonLayout = findViewById(R.id.llt_btn_goon);
        continueTopText = findViewById(R.id.tv_continue_top);
        continueText = findViewById(R.id.tv_continue);
        freeText = findViewById(R.id.tv_free);
        // Applies the highlight for selectedIndex, which starts at 0, so the yearly row is
        // selected when the screen opens.
        selectPlan(selectedIndex);

        // Tapping a row both selects it and starts a purchase at once; the continue button repeats
        // the purchase for the current selection.
        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(0);
                purchaseSelected();
            }
        });
        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(1);
                purchaseSelected();
            }
        });
        item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(2);
                purchaseSelected();
            }
        });

        continueButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseSelected();
            }
        });
        // Billing connects asynchronously. Until details arrive, productDetailsList is empty and
        // purchaseSelected refuses to launch.
        initBillingClient();

        closeButton = findViewById(R.id.btn_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWithCancel();
            }
        });

        // Placeholder prices stay visible until showProductPrices replaces them with real details.
        showDefaultPrices();

    }

    /**
     * Sends the cancel broadcast before finishing, so receivers registered for that action learn
     * the screen closed without a purchase.
     */
    private void closeWithCancel(){
        Intent i=new Intent("IntentActiong_Cancel");
        sendBroadcast(i);
        finish();

    }

    /**
     * Called from onAcknowledgePurchaseResponse on success. It broadcasts the success action, runs
     * subscriptionCallBack only when entryPoint is "hd", then finishes.
     */
    private void onPaySuccess(){
        Intent i=new Intent("IntentActiong_PaySuc");
        sendBroadcast(i);
        if(entryPoint.equals("hd")){
            subscriptionCallBack.SubscriptionSuccess();
        }
        finish();
    }

    private void purchaseSelected(){
        // Exactly three details (year, month and lifetime) are required. For example, when only
        // the two subscription details arrived, an error prompt is built instead. The purchase
        // uses selectedIndex, so callers set it with selectPlan first.
        if(null==productDetailsList||productDetailsList.size()!=3){
            new SystemBlackToast(SubscriptionActivity.this,getString(R.string.prompt_gp_error));
            return;
        }
        launchPurchase(selectedIndex);
    }

    /**
     * Picks the year, month and lifetime details by id, then for each tier either locks the owned
     * plan or writes its price. Because queryPurchaseState leaves at most one ownership flag true,
     * at most one locking branch runs.
     */
    void showProductPrices(){
        // 从当前商品列表中取出年、月、永久商品
        ProductDetails yearDetail = null;
        ProductDetails monthDetail = null;
        ProductDetails foreverDetail = null;
        for (int i = 0; i < productDetailsList.size(); i++) {
            if (productDetailsList.get(i).getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getSku1YearHigh())) {
                yearDetail = productDetailsList.get(i);
            }else if (productDetailsList.get(i).getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getSku1MonthHigh())) {
                monthDetail = productDetailsList.get(i);
            } else if (productDetailsList.get(i).getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getSkuForever())) {
                foreverDetail = productDetailsList.get(i);
            }
        }
        // Owned yearly plan: selects it, hides the trial line, and disables the continue button
        // plus the year and month rows, leaving the lifetime row enabled.
        if (yearlyPurchased) {
            // yearly subscribed
            selectPlan(0);
            freeText.setVisibility(View.GONE);
            continueText.setText(getString(R.string.emoticons_categories_purchased));
            continueText.setGravity(4);
            continueButtonLayout.setEnabled(false);
            item1Layout.setEnabled(false);
            item2Layout.setEnabled(false);
        }else {
            // 用年订阅商品的priceAmountMicros除以12算出一个月的价格
            long priceValue = yearDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() ;
            // Per-month value of the yearly price: micros divided by 1,000,000, divided by 12,
            // then times 100 and rounded. Example: 35,900,000 micros gives 35.9 / 12 = 2.9917,
            // which rounds to 299.
            float perMonthInYear = priceValue / 1000000f / 12;
            float perMonthPrice = Math.round(perMonthInYear * 100);
            // Shows the formatted price of the first pricing phase of the first offer. The same
            // string fills the "%@" in the trial text.
            yearPrice = yearDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            freeText.setText(getString(R.string.subscription_free_trialyear).replace("%@",yearPrice));
            String yearFormattedPrice =  yearDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            priceText1.setText(getString(R.string.subscribe_year_bottom)+" " + yearFormattedPrice + "/" + getString(R.string.subscribe_year));
        }
        if (monthlyPurchased) {
            // monthly subscribed
            selectPlan(1);
            freeText.setVisibility(View.GONE);
            continueText.setText(getString(R.string.emoticons_categories_purchased));
            continueText.setGravity(4);
            // Owned monthly plan: only the month row is disabled, so the year and lifetime rows
            // and the continue button stay usable.
            item2Layout.setEnabled(false);
        }else {
            // Month price in major units, rounded to cents: 5,990,000 micros gives 5.99, times 100
            // rounds to 599, divided by 100 gives 5.99. monthPrice becomes the currency code
            // followed directly by that number, e.g. "USD5.99".
            long priceValue = monthDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() ;
            float perMonthInYear = priceValue / 1000000f / 1;
            float perMonthPrice = Math.round(perMonthInYear * 100);
            float perMonthPriceF = (float) (perMonthPrice / 100.0);
            String monthFormattedPrice =  monthDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            priceText2.setText(monthFormattedPrice + "/" + getString(R.string.subscribe_month));
            monthPrice=monthDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()+perMonthPriceF;
        }
        // Owned lifetime plan: every row and the continue button are disabled, and its price is
        // still shown.
        if (lifetimePurchased) {
            // lifetime subscribed
            selectPlan(2);
            priceText3.setText(foreverDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
            freeText.setVisibility(View.GONE);
            continueText.setText(getString(R.string.emoticons_categories_purchased));
            continueText.setGravity(4);
            continueButtonLayout.setEnabled(false);
            item1Layout.setEnabled(false);
            item2Layout.setEnabled(false);
            item3Layout.setEnabled(false);
        } else {
            priceText3.setText(foreverDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
        }
    }

    @Override
    public void finish() {
        // Plays the slide-down exit animation. Both closeWithCancel and onPaySuccess end here, so
        // the "ad" callback check runs on either path.
        super.finish();
        context.overridePendingTransition(R.anim.no_anim, R.anim.down_anim);
        if(pendingAdEntry.equals("ad")){
            subscriptionAdCallBack.onSubscribed();
            pendingAdEntry="";
        }

    }

    // 商品详情返回前显示的默认价格
    void showDefaultPrices() {
        // Fixed dollar texts keep the rows filled before the billing query returns, or if it never
        // succeeds.
        priceText1.setText(getString(R.string.subscribe_year_bottom)+" $ 35.90/"+getString(R.string.subscribe_year));
        item1Layout.setClickable(true);
        item2Layout.setClickable(true);
        // 月价格
        priceText2.setText("$ 5.99 /"+getString(R.string.subscribe_month));
    }

    /**
     * Outcome of queryPurchaseState: onSubscribed when any tier is owned after the tier ranking,
     * onNotSubscribed otherwise.
     */
    private interface onGetStateSuscription{
        void onSubscribed();
        void onNotSubscribed();
    };

    /**
     * Overloads startActivity with a url and a title. It appends ver (the version code), lang,
     * versionName and platform=Android after a '?', so the base url is expected to carry no query
     * of its own, then opens AppBaoWebViewActivity with url and title extras.
     */
    private void startActivity(String url,String title){
        String versionName=Util.getVersionNameFromContext(this);
        String packgeVer = Util.getVersionCodeWithContext(this) + "";
        String lang = LanguageManager.getLanguageName();
        url = url+ "?ver=" + packgeVer + "&lang=" + lang+ "&versionName=" + versionName+"&platform=Android";
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(SubscriptionActivity.this, AppBaoWebViewActivity.class);
        startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every lookup there depends on it.
        setContentView(R.layout.subscription_dialog);
        StatusBarUtil.setStatusBar(this);
        initViews();
    }
    /**
     * Index of the highlighted row: 0 year, 1 month, 2 lifetime. purchaseSelected passes it to
     * launchPurchase.
     */
    int selectedIndex=0;
    /**
     * Resets all three rows to the transparent background and unselected dot, then highlights only
     * the chosen one. Year and month show the top continue text; lifetime shows the bottom text
     * plus a no-subscription note and re-enables the continue button. Any other index leaves
     * nothing highlighted but is still stored.
     */
    void selectPlan(int index){
        item1Layout.setBackgroundColor(SubscriptionActivity.this.getResources().getColor(R.color.trans));
        item2Layout.setBackgroundColor(SubscriptionActivity.this.getResources().getColor(R.color.trans));
        item3Layout.setBackgroundColor(SubscriptionActivity.this.getResources().getColor(R.color.trans));
        pointImage1.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);
        pointImage2.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);
        pointImage3.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);
        if (index==0){
            continueTopText.setVisibility(View.VISIBLE);
            continueText.setVisibility(View.GONE);
            freeText.setVisibility(View.GONE);
            continueTopText.setText(getString(R.string.subscribe_year_btn));
            // The trial text uses yearPrice, which stays empty until showProductPrices has run.
            freeText.setText(getString(R.string.subscription_free_trialyear).replace("%@",yearPrice));
            item1Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            pointImage1.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        }else if (index==1){
            continueTopText.setVisibility(View.VISIBLE);
            continueText.setVisibility(View.GONE);
            freeText.setVisibility(View.GONE);
            continueTopText.setText(getString(R.string.subscribe_month_btn));
            freeText.setText(getString(R.string.subscription_free_trial).replace("%@",monthPrice));
            item2Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            pointImage2.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        }else if (index==2){
            continueTopText.setVisibility(View.GONE);
            continueText.setVisibility(View.VISIBLE);
            freeText.setVisibility(View.VISIBLE);
            continueText.setText(getString(R.string.subscription_button_forever));
            continueButtonLayout.setEnabled(true);
            freeText.setText(getString(R.string.subscription_button_noSubscription));
            item3Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            pointImage3.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        }
        selectedIndex=index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also forwards the result to the SubscriptionUtil helper, after the default handling.
        SubscriptionUtil.Instance.INSTANCE.getUtil().handleActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection for this instance, then requests fresh user info.
        if (billingClient != null){
            billingClient.endConnection();
        }
        // 刷新用户信息
        requetRefreshInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs closeWithCancel after the default handling, so pressing back also sends the cancel
        // broadcast.
        closeWithCancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looks up the two image views again on every resume.
        initWaterViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 确认购买的结果回调
    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        // Result 0 or 7 takes the success path: on the UI thread it stores the subscribed flag,
        // shows the subscribed toast and calls onPaySuccess, which broadcasts and closes. Result 1
        // builds the payment-failed prompt; any other result shows a generic error toast.
        if (billingResult.getResponseCode() == 0 || billingResult.getResponseCode() == 7) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferencesManager.getInstance().putBoolean("SubscriptFlag4Keyboard",true);
                    new SystemBlackToast(SubscriptionActivity.this,getString(R.string.subscribed)).show();
                    onPaySuccess();
                }
            });
        } else if (billingResult.getResponseCode() == 1) {
            new SystemBlackToast(this,getString(R.string.e_payment_fail));
        }else{
            Toast.makeText(this, "Error ", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // An OK result with a purchase list goes to handlePurchases for acknowledgement; OK with a
        // null list falls through to the generic error toast. ITEM_ALREADY_OWNED does nothing, and
        // USER_CANCELED builds the payment-failed prompt.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && null != list) {
            handlePurchases(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            new SystemBlackToast(this,getString(R.string.e_payment_fail));
        }else{
            Toast.makeText(
                    getApplicationContext(),
                    "Error " + billingResult.getDebugMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    void initWaterViews(){
        unlockImage = findViewById(R.id.vv_unlock);
        noWaterImage = findViewById(R.id.vv_nowater);
    }
}
