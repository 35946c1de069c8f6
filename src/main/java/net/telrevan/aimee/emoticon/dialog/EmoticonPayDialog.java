/*
 * Shows a purchase dialog for a paid emoticon package and runs its checkout. The constructor
 * builds the dialog from the first item of the list and starts a price lookup; show2 then displays
 * it. The pay button leads to purchase, which requires a login or visitor account, checks whether
 * the package is already owned and then calls processPayment. processPayment either buys through
 * BillingUtil when store price details are known, or goes through a server order and
 * PaymentVirtualActivity in a local payment region. The busy flag, currentItem and the dialog
 * reference are shared by these callbacks, and every outcome is reported through OnPayCallback.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import net.telrevan.aimee.pay.billing.util.SkuDetails;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.aimee.cache.view.CachedImageView;
import net.telrevan.aimee.emoticon.adapter.PayDialogAdapter;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.fragment.InitPaymentCallback;
import net.telrevan.aimee.emoticon.listenerinterface.OnPayCallback;
import net.telrevan.aimee.emoticon.operate.ETransformUtil;
import net.telrevan.aimee.emoticon.operate.PaidEmoticonUtil;
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil;
import net.telrevan.aimee.emoticon.util.SearchUtil;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.pay.activity.PaymentVirtualActivity;
import net.telrevan.aimee.pay.billing.BillingUtil;
import net.telrevan.aimee.pay.enties.local.PaymentPlat;
import net.telrevan.aimee.pay.enties.remote.SubmitVirtualOrderResponse;
import net.telrevan.aimee.pay.interfaces.OnChoosePaymentCallback;
import net.telrevan.aimee.pay.operators.RemoteDataManager;
import net.telrevan.aimee.pay.util.PaymentUtil;
import net.telrevan.aimee.set.listener.TargetPointLoginSuccessCallBack;
import net.telrevan.aimee.set.operators.VisitorAccountManager;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.dialog.BaseDialog;
import net.telrevan.common.loading.MyProgressDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;

public class EmoticonPayDialog {
    private String className = EmoticonPayDialog.class.getSimpleName();
    private Activity activity = null;
    /**
     * Set when a purchase starts and cleared by a 1000 ms timer or by the price reload callbacks,
     * so repeated taps cannot start overlapping purchases.
     */
    private boolean busy = false;

    /**
     * Set to null by onDialogHidden, after which show2 does nothing, so one instance shows its
     * dialog at most once.
     */
    public BaseDialog dialog = null;
    private CachedImageView bannerView = null;
    private RecyclerView recyclerView = null;
    PayDialogAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * The first entry of items; it drives the banner, title and button text, and its payState and
     * skuDetails are checked by the pay flow.
     */
    EmoticonItemBean currentItem = null;
    private LinearLayout outsideLayout;
    private LocalEmotionUtil.FromType fromType = LocalEmotionUtil.FromType.search;
    private TextView payButton;
    /**
     * Created on the constructing thread, so it is tied to that thread's Looper.
     */
    public Handler handler = new Handler();
    private List<EmoticonItemBean> items;
    private TextView payTitle;
    private TextView subscribingButton;
    private OnPayCallback payCallback;
    private MyProgressDialog progressDialog;

    public EmoticonPayDialog(Activity activity, List<EmoticonItemBean> data, LocalEmotionUtil.FromType fromType, OnPayCallback onPayCallback) {
        this.payCallback = onPayCallback;
        this.activity = activity;
        this.items = data;
        this.fromType = fromType;
        // The views must exist before loadSkuDetails runs, because its callback writes the loaded
        // price into payButton.
        setupDialog();

        // A null callback means this lookup only fills in skuDetails and the button price; nothing
        // else waits on it.
        loadSkuDetails(data, null);
    }

    /**
     * Reads only the first item for the banner, title and price label; the grid adapter still
     * receives the whole list.
     */
    private EmoticonPayDialog setupDialog() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.emoticon_pay_dialog);
        bannerView = (CachedImageView) dialog.findViewById(R.id.bannerView);
        outsideLayout = (LinearLayout) dialog.findViewById(R.id.outside_layout);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        // Three columns in the package grid.
        layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PayDialogAdapter(activity);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        payTitle = (TextView) dialog.findViewById(R.id.pay_title);
        subscribingButton = (TextView) dialog.findViewById(R.id.tv_subscribing_emotion);
        payButton = (TextView) dialog.findViewById(R.id.tv_pay_emotion);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers never get the purchase flow from this button, and neither does an
                // item already marked as paid by the user or one with no dataList.
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    if (currentItem.dataList != null && currentItem.dataList.payState != ETransformUtil.userPaid) {
                        EventManager.instance.logEvent(EventTypes.Emotion_BuyDialog_Btn_Buy);
                        // Passes the whole list, but purchase and processPayment read only its
                        // first element.
                        purchase(items);
                    }
                }
            }
        });

        subscribingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribing is left to the caller; this dialog only forwards the tap and closes.
                if (EmoticonPayDialog.this.payCallback != null) {
                    EmoticonPayDialog.this.payCallback.onSubscribe();
                }
                dismissDialog();
                onDialogHidden();
            }
        });

        // Back press and outside touches go through the cancel and dismiss listeners, so each
        // closing path logs the hide event.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogHidden();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDialogHidden();
            }
        });
        // The layout around the card acts as the outside area, so tapping it closes the dialog the
        // same way.
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                onDialogHidden();
            }
        });

        if (items != null && items.size() > 0) {
            currentItem = items.get(0);
            DataList dataList = currentItem.dataList;
            final CachedImageView imageView = bannerView;
            String url = SearchUtil.getImageUrl(dataList.TipBannerPath);
            // The default image is set first, so it stays visible while the remote banner loads
            // and is put back if the load fails.
            bannerView.setImageResource(R.drawable.emoticons_popup_default_diagram);
            if (!TextUtils.isEmpty(url)) {
                bannerView.loadImage(url, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isSuccess) {
                        if (!isSuccess) {
                            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.emoticons_popup_default_diagram));
                        }
                    }
                });
            }

            payTitle.setText(Util.getDisplayName(dataList.ThemeName));
            // Label priority: the store price once skuDetails is known, then a generic purchase
            // label when Price.price is above 0, otherwise the free label. For example,
            // Price.price 0 with no skuDetails shows the free label.
            if (dataList.skuDetails != null && dataList.skuDetails.getPrice() != null) {
                payButton.setText(dataList.skuDetails.getPrice());
            } else if (dataList.Price != null && dataList.Price.price > 0) {
                payButton.setText(activity.getString(R.string.emoticons_purchase_purchase_btn));
            } else {
                payButton.setText(activity.getString(R.string.emoticons_categories_free));
            }
        }

        return this;
    }

    /**
     * Builds a list of store SKU ids from the first SkuIdList entry of each item, asks BillingUtil
     * for their details and stores each match on the item's dataList. An empty or null list
     * returns at once, and then no callback fires.
     */
    private void loadSkuDetails(List<EmoticonItemBean> data, final InitPaymentCallback callback) {
        if (data == null || data.size() <= 0) {
            return;
        }
        // Works on a copy so the loop and the later callback see the same items even if the caller
        // changes its list meanwhile.
        final List<EmoticonItemBean> copied = new ArrayList<>();
        copied.addAll(data);
        List<String> skuIdList = new ArrayList<>();
        for (EmoticonItemBean itemBean : copied) {
            if (itemBean != null && itemBean.dataList != null) {
                DataList dataList = itemBean.dataList;
                String skuId = "";
                if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
                    skuId = dataList.SkuIdList.get(0).PlatFormID;
                }
                // Items with no SKU id are left out of the request and will not receive
                // skuDetails.
                if (!TextUtils.isEmpty(skuId)) {
                    skuIdList.add(skuId);
                }
            }
        }

        BillingUtil.loadSkuDetails(activity, false, skuIdList, new BillingUtil.OnCallback() {
            @Override
            public void onSuccess2() {

            }

            @Override
            public void onSkuDetails(List<SkuDetails> loadedList) {
                // Each item takes the first loaded entry whose SKU equals its own id, ignoring
                // case; an item with no match keeps its old skuDetails value.
                for (EmoticonItemBean itemBean : copied) {
                    if (itemBean != null && itemBean.dataList != null) {
                        DataList dataList = itemBean.dataList;
                        String skuId = "";

                        if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
                            skuId = dataList.SkuIdList.get(0).PlatFormID;
                        }

                        for (SkuDetails skuDetails : loadedList) {
                            if (skuDetails == null) {
                                continue;
                            }

                            if (skuDetails.getSku().equalsIgnoreCase(skuId)) {
                                dataList.skuDetails = skuDetails;
                                break;
                            }
                        }
                    }
                }

                // The button always shows the first loaded price, whatever item it belongs to;
                // with one item and one loaded entry the two are the same.
                if (loadedList != null && loadedList.size() > 0) {
                    payButton.setText(loadedList.get(0).getPrice());
                }

                if (callback != null) {
                    callback.onPurchaseReady();
                }
            }

            @Override
            public void onFailure(SkuDetails skuDetails) {
                if (callback != null) {
                    callback.onPurchaseUnavailable();
                }
            }
        });
    }

    // Clears the busy flag so the pay button can be used again after a short delay
    private void resetBusyAfterDelay(View view) {
        // Posting to the pay button runs the reset on the UI thread after 1000 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
            }
        }, 1000);
    }

    public void show2() {
        // Refuses to show again once the dialog has been cleared or while it is already visible.
        if (dialog == null || dialog.isShowing()) {
            return;
        }

        dialog.show();
        EventManager.instance.logEvent(EventTypes.Emotion_BuyDialog_Show);
    }

    public interface CustomDialogClickListener {
    }

    /**
     * Exceptions from dismiss are caught and printed, so closing an already detached window does
     * not crash the caller.
     */
    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDialogHidden() {
        EventManager.instance.logEvent(EventTypes.Emotion_BuyDialog_Hide);
        // Drops the dialog reference, so later show2 calls return early.
        dialog = null;
    }

    /**
     * Replaces the dismiss listener set in setupDialog, and with it the call to onDialogHidden on
     * dismiss.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * Uses the first item of data. Without store price details it reloads them first and retries;
     * with them it asks for a login or visitor account before checking ownership and paying.
     */
    public void purchase(final List<EmoticonItemBean> data) {
        DataList dataList = null;
        if (data != null && data.size() > 0) {
            dataList = data.get(0).dataList;
        }

        if (dataList == null) {
            return;
        }
        // A tap inside the 1000 ms window of an earlier purchase is ignored.
        if (busy) {
            return;
        }

        busy = true;
        resetBusyAfterDelay(payButton);
        // Without store details, only the store path (not a local payment region) reloads prices;
        // in a local payment region the method returns here without any further step.
        if (dataList.skuDetails == null) {
            final boolean isGoogle = !LanguageManager.isLocalPaymentRegion();
            if (isGoogle) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final List<EmoticonItemBean> copied = new ArrayList<>();
                        copied.addAll(data);
                        loadSkuDetails(copied, new InitPaymentCallback() {
                            @Override
                            public void onPurchaseUnavailable() {
                                // Clears busy before the retry so the recursive purchase call is
                                // not blocked by its own guard.
                                busy = false;
                                new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchase_notavailableinregion)).show();
                            }

                            @Override
                            public void onPurchaseReady() {
                                busy = false;
                                // The retry happens only if the reload set skuDetails on
                                // currentItem; otherwise the region-unavailable toast is shown, so
                                // the reload runs at most once per tap.
                                if (currentItem.dataList.skuDetails != null) {
                                    purchase(data);
                                } else {
                                    new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchase_notavailableinregion)).show();
                                }
                            }
                        });
                    }
                });
            }
            return;
        }

        // Both a full login and a visitor login lead to the same purchase step.
        VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.BuyEmoticon, new TargetPointLoginSuccessCallBack() {
            @Override
            public void success() {
                proceedAfterLogin();
            }

            @Override
            public void visitorSuccess() {
                super.visitorSuccess();
                proceedAfterLogin();
            }

            // Tells the caller a purchase is about to start, then checks ownership of the first
            // item's theme before any payment.
            private void proceedAfterLogin() {
                if (EmoticonPayDialog.this.payCallback != null) {
                    EmoticonPayDialog.this.payCallback.onBeforePurchase();
                }

                if (data != null && data.size() > 0) {
                    final DataList dataList = data.get(0).dataList;
                    // onNotPaid continues to the payment flow. onPaid (the package is already
                    // owned) records it as purchased and updates the button without charging.
                    PaidEmoticonUtil.currentPackageIsPaid(activity, true, "" + dataList.ThemeID, new OnPayCallback() {
                        @Override
                        public void onNotPaid() {
                            processPayment(data);
                        }

                        @Override
                        public void onPaid() {
                            // An owned package is recorded as paid and the button shows the
                            // purchased label without a new charge.
                            if (payCallback != null) {
                                payCallback.onPurchased(data);
                            }
                            currentItem.dataList.payState = ETransformUtil.userPaid;
                            payButton.setText(activity.getString(R.string.emoticons_categories_purchased));
                        }
                    });
                }
            }
        });
    }

    /**
     * Pays for the first item of data. If store details are missing, the store path shows the
     * region-unavailable toast, while a local payment region goes through a server order;
     * otherwise BillingUtil handles the purchase.
     */
    private void processPayment(final List<EmoticonItemBean> data) {
        DataList dataList = null;
        if (data != null && data.size() > 0) {
            dataList = data.get(0).dataList;
        }

        if (dataList != null && dataList.skuDetails == null) {
            final boolean isGoogle = !LanguageManager.isLocalPaymentRegion();
            if (isGoogle) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchase_notavailableinregion)).show();
                    }
                });
                return;
            }

            // Analytics calls are wrapped in try blocks so that an event failure, such as a
            // missing Price, does not stop the payment.
            final int themeId = dataList.ThemeID;
            EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Pay);
            try {
                if (fromType == LocalEmotionUtil.FromType.search) {
                    FBEvent.logEvent(FBEventTypes.Home_Emoticons_Buy, dataList.Price.price, new String[]{themeId + ""});
                } else {
                    FBEvent.logEvent(FBEventTypes.Keyboad_Emoticon_Buy, dataList.Price.price, new String[]{themeId + ""});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The loading indicator is hidden in both onSuccess2 and onError of payProduct.
            UIUtil.getInstance().showLoading(activity, null);
            final DataList itemData = dataList;
            PaymentUtil.payProduct(activity, "" + themeId, 101, new PaymentUtil.OnCallback() {
                @Override
                public void onSuccess2(SubmitVirtualOrderResponse response) {
                    Intent intent = new Intent(activity, PaymentVirtualActivity.class);
                    // If the JSON conversion throws, the activity is still started, only without
                    // the PARAM_JSON extra.
                    try {
                        intent.putExtra("PARAM_JSON", com.raltanor.utils.Util.toJSONString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UIUtil.getInstance().dismissDialog();
                    final SubmitVirtualOrderResponse finalResponse = response;

                    // The listener is held in a static field of PaymentVirtualActivity and
                    // assigned before the activity is started.
                    PaymentVirtualActivity.paymentListener = new PaymentVirtualActivity.OnChoosePaymentListener() {
                        @Override
                        public void onPaymentChosen(PaymentPlat platform) {
                            RemoteDataManager.getInstance().startPayment(activity, platform, finalResponse, new OnChoosePaymentCallback() {
                                @Override
                                public void success(Object obj) {
                                    // A generic success is cast to ServerBaseBean and handled like
                                    // onPaymentSuccess.
                                    onPaymentSuccess((ServerBaseBean) obj);
                                }

                                @Override
                                public void onPaymentSuccess(ServerBaseBean submitResult) {
                                    try {
                                        FBEvent.logEvent(FBEventTypes.Home_Emoticons_Buy_Success, itemData.Price.price, new String[]{themeId + "", itemData.Price.unitCode});
                                        if (LocalEmotionUtil.FromType.keyboard.equals(fromType)) {
                                            FBEvent.logPurchase(itemData.Price.price, itemData.Price.unitCode, "" + themeId, itemData.ThemeName, "Keyboard");
                                        } else if (LocalEmotionUtil.FromType.search.equals(fromType)) {
                                            FBEvent.logPurchase(itemData.Price.price, itemData.Price.unitCode, "" + themeId, itemData.ThemeName, "Main App");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The package is recorded as paid before the caller is
                                    // notified, so anything onPurchased reads already sees it
                                    // owned.
                                    PaidEmoticonUtil.addPackagePaid("" + data.get(0).dataList.ThemeID);
                                    if (payCallback != null) {
                                        payCallback.onPurchased(data);
                                    }
                                    dismissDialog();
                                }

                                @Override
                                public void failed(ServerErrorTypes code) {
                                    // The callback thread is not fixed, so the toast is posted to
                                    // the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new SystemBlackToast(activity, activity.getString(R.string.shop_order_payment_paymenterror_popup)).show();
                                        }
                                    });
                                }
                            });
                        }
                    };

                    activity.startActivity(intent);
                }

                @Override
                public void onError(ServerErrorTypes code) {
                    UIUtil.getInstance().dismissDialog();
                    // ERROR_OTHER shows the generic payment error toast; any other code goes to
                    // UIUtil.showServerError.
                    if (code == ServerErrorTypes.ERROR_OTHER) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(activity, activity.getString(R.string.shop_order_payment_paymenterror_popup)).show();
                            }
                        });
                    } else {
                        UIUtil.showServerError(code);
                    }
                }
            });

            return;
        }

        final int themeId = dataList.ThemeID;
        // The first SkuIdList entry is the one bought; with no entries an empty id is passed to
        // BillingUtil.
        String skuId = "";

        if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
            skuId = dataList.SkuIdList.get(0).PlatFormID;
        }

        EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Pay);
        try {
            String amountStr = dataList.skuDetails.getPrice();
            // The first two characters of the price text are dropped before parsing, so a price
            // text like "XY4.99" is logged as 4.99. Any parse failure is caught and only the event
            // is skipped.
            amountStr = amountStr.substring(2);
            if (LocalEmotionUtil.FromType.search.equals(fromType)) {
                FBEvent.logEvent(FBEventTypes.Home_Emoticons_Buy, Double.valueOf(amountStr).doubleValue(), new String[]{themeId + ""});
            } else {
                FBEvent.logEvent(FBEventTypes.Keyboad_Emoticon_Buy, Double.valueOf(amountStr).doubleValue(), new String[]{themeId + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in a field so the success and failure callbacks can close it.
        progressDialog = MyProgressDialog.show(activity, "", "", true, true, null);

        final DataList itemData = dataList;
        // BillingUtil receives both the theme id and the store SKU id; onSkuDetails is left empty
        // because this call only reports success or failure.
        BillingUtil.checkOwnedAndPurchase(activity, "" + themeId, skuId, new BillingUtil.OnCallback() {
            @Override
            public void onSuccess2() {
                try {
                    String currencyCode = itemData.skuDetails.getCurrency();
                    String amountStr = itemData.skuDetails.getPrice();
                    amountStr = amountStr.substring(2);
                    FBEvent.logEvent(FBEventTypes.Home_Emoticons_Buy_Success, Double.valueOf(amountStr).doubleValue(), new String[]{themeId + "", currencyCode});
                    if (LocalEmotionUtil.FromType.keyboard.equals(fromType)) {
                        FBEvent.logPurchase(Double.valueOf(amountStr).doubleValue(), currencyCode, "" + themeId, itemData.ThemeName, "Keyboard");
                    } else if (LocalEmotionUtil.FromType.search.equals(fromType)) {
                        FBEvent.logPurchase(Double.valueOf(amountStr).doubleValue(), currencyCode, "" + themeId, itemData.ThemeName, "Main App");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks the theme as paid locally before closing the progress dialog and telling
                // the caller.
                PaidEmoticonUtil.addPackagePaid("" + data.get(0).dataList.ThemeID);
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (payCallback != null) {
                    payCallback.onPurchased(data);
                }
                dismissDialog();
            }

            @Override
            public void onFailure(final SkuDetails skuDetails) {
                // Failure only closes the progress dialog on the UI thread; no message is shown,
                // and busy is released by the 1000 ms timer started in purchase.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onSkuDetails(List<SkuDetails> skuDetails) {

            }
        });
    }
}
