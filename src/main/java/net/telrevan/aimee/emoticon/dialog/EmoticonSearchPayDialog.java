/*
 * Shows one emoticon pack, looked up by resource id, as a popup with a banner, a title, a
 * three-column sticker grid and a price button, and runs the purchase of that pack. The
 * constructor builds the views and then requests the pack; loadDataByResourceId decides between
 * free, already paid and needs a price, and each branch ends in bindDataList, which fills the
 * adapter and sets the labels. A tap on the pay button goes through startPurchase (double-tap
 * guard, login gate, paid check) into purchaseEmoticon. purchaseEmoticon uses either a server
 * order with a payment-platform chooser or the store billing flow. Both success paths record the
 * pack as paid, notify payCallback, mark every adapter item userPaid and close the dialog.
 * Dismissing or cancelling nulls the dialog field, so after that the instance cannot be shown
 * again.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import net.telrevan.aimee.pay.billing.util.SkuDetails;
import com.raltanor.datas.listeners.EmoticonPayDataListListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.aimee.cache.view.CachedImageView;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.emoticon.adapter.PayDialogAdapter;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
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
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.operators.VisitorAccountManager;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.common.dialog.BaseDialog;
import net.telrevan.common.loading.MyProgressDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;

/**
 * 搜索表情的Pay弹出
 */
public class EmoticonSearchPayDialog {
    private String tag = EmoticonSearchPayDialog.class.getSimpleName();
    private Activity activity = null;
    /**
     * Set by startPurchase and cleared one second later by resetBusyAfterDelay, so a second tap on
     * the pay button within that window is ignored.
     */
    private boolean isBusy = false;
    /**
     * Becomes null in onDialogDismissed; show and dismissDialog check for null and return early
     * once the popup has closed.
     */
    public BaseDialog dialog = null;
    private CachedImageView bannerView = null;
    private RecyclerView recyclerView = null;
    private PayDialogAdapter adapter;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView payButton;
    /**
     * Compared only against keyboard, in both purchase success paths, to decide whether the extra
     * logPurchase event is sent.
     */
    private LocalEmotionUtil.FromType fromType = LocalEmotionUtil.FromType.search;

    private GridLayoutManager layoutManager;

    /**
     * Used only by the billing path in purchaseEmoticon; the server-order path uses UIUtil's
     * shared loading dialog instead.
     */
    private MyProgressDialog progressDialog;


    public Handler handler = new Handler();
    /**
     * May be null, and every call on it is null-checked. It gets onBeforePurchase after login and
     * onPurchased with the adapter's current items once the pack counts as paid.
     */
    private OnPayCallback payCallback;

    /**
     * The views must exist before the data request, because its callbacks write into progressBar,
     * adapter, titleView and payButton. The dialog is not shown here; the caller has to call show.
     */
    public EmoticonSearchPayDialog(Activity activity, String resourceId, LocalEmotionUtil.FromType fromType, OnPayCallback payCallback) {
        this.payCallback = payCallback;
        this.activity = activity;
        this.fromType = fromType;
        initViews();
        loadDataByResourceId(resourceId);
    }

    /**
     * Inflates emoticon_search_pay_dialog, looks up its views and wires the listeners; the
     * returned this is ignored by the constructor.
     */
    private EmoticonSearchPayDialog initViews() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.emoticon_search_pay_dialog);

        bannerView = (CachedImageView) dialog.findViewById(R.id.bannerView);
        outsideLayout = (LinearLayout) dialog.findViewById(R.id.outside_layout);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);

        // Three columns; each cell shows one entry of the pack's ResourceLst.
        layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PayDialogAdapter(activity);
        recyclerView.setAdapter(adapter);
        titleView = (TextView) dialog.findViewById(R.id.pay_title);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        // The spinner stays visible until bindDataList first runs, so it keeps spinning if the
        // data request returns no usable resources.
        progressBar.setVisibility(View.VISIBLE);
        payButton = (TextView) dialog.findViewById(R.id.tv_pay_emotion);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only item 0 is read, because bindDataList copies the same pack fields into every
                // item, so the first one stands for the whole pack.
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    EmoticonItemBean bean = adapter.getItems().get(0);
                    //if-1: 处理额外的一些付费条件.  if-2: 进入付费流程.
                    if (!GoogleSubscriptionUtil.isSubscribed() && bean.dataList != null && bean.dataList.payState != ETransformUtil.userPaid) {
                        // Reached only when the user has no Google subscription and the first item
                        // is not marked userPaid; in any other case the tap does nothing.
                        EventManager.instance.logEvent(EventTypes.Emotion_BuyDialog_Btn_Buy);
                        startPurchase(bean);
                    }
                }
            }
        });

        // Touches outside do not close the popup; the back key can still cancel it, which runs the
        // cancel listener.
        dialog.setCanceledOnTouchOutside(false);

        // On an Android dialog, cancel is followed by dismiss, so one close through the back key
        // can run both this listener and the cancel listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismissed();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDialogDismissed();
            }
        });

        // The empty listener consumes taps on the outer layout so that they have no effect.
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //不会点击消失
            }
        });
        return this;
    }

    private LinearLayout outsideLayout;


    /**
     * Posts to the given view's message queue, which is the pay button, so the flag resets one
     * second after the tap whether or not the purchase has finished.
     */
    private void resetBusyAfterDelay(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                EmoticonSearchPayDialog.this.isBusy = false;
            }
        }, 1000L);
    }



    /**
     * 显示Pay的dialog
     */
    public void show() {
        // Does nothing once the dialog has been dismissed, since dismissal nulls the field, and
        // does nothing while the dialog is already visible; only a real show logs the event.
        if (dialog == null || dialog.isShowing())
            return;
        dialog.show();
        EventManager.instance.logEvent(EventTypes.Emotion_BuyDialog_Show);
    }

    /**
     * 移除dialog 的弹出
     */
    public void dismissDialog() {
        if (dialog == null)
            return;
        // Any exception from dismiss is printed and swallowed.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dialog dismiss
     */
    public void onDialogDismissed() {
        // Called from both the dismiss listener and the cancel listener. It logs the hide event
        // and drops the dialog reference, after which show and dismissDialog both return early.
        EventManager.instance.logEvent(EventTypes.Emotion_BuyDialog_Hide);
        dialog = null;
    }

    /**
     * Emoticons  点击pay 按钮对应的
     */
    public void startPurchase(final EmoticonItemBean bean) {
        // Double-tap guard; the flag clears on a timer rather than when the purchase ends.
        if (isBusy) {
            return;
        }
        isBusy = true;
        resetBusyAfterDelay(payButton);

        // Login gate. A full login (success) and a visitor login (visitorSuccess) both continue
        // through proceedAfterLogin.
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

            private void proceedAfterLogin() {
                //2、登录后回调， 开始购买表情
                if (payCallback != null) {
                    // Fired before the null check on bean, so the caller hears that a purchase is
                    // starting even if it stops right after.
                    payCallback.onBeforePurchase();
                }
                if (bean == null) {
                    return;
                }
                final DataList dataList = bean.dataList;
                // Asks whether the pack with this ThemeID has already been bought. onNotPaid
                // starts the purchase. onPaid only notifies the caller, marks the items paid and
                // relabels the button, leaving the dialog open.
                PaidEmoticonUtil.currentPackageIsPaid(activity, true, "" + dataList.ThemeID, new OnPayCallback() {
                    @Override
                    public void onNotPaid() {
                        //没有付费过，开始购买
                        purchaseEmoticon(bean);
                    }

                    @Override
                    public void onPaid() {
                        if (payCallback != null) {
                            payCallback.onPurchased(adapter.getItems());
                        }
                        //更新付费状态
                        for (EmoticonItemBean item : adapter.getItems()) {
                            item.dataList.payState = ETransformUtil.userPaid;
                        }
                        payButton.setText(activity.getString(R.string.emoticons_categories_purchased));
                    }
                });
            }
        });
    }


    /**
     * 开始购买表情
     *
     */
    private void purchaseEmoticon(final EmoticonItemBean bean) {
        // Picks a path by skuDetails. Without store details, a server virtual order is placed and
        // the user chooses a payment platform in PaymentVirtualActivity. With store details,
        // BillingUtil runs the store purchase.
        final DataList itemData = bean != null ? bean.dataList : null;
        if (itemData != null && itemData.skuDetails == null) {
            // The region check applies only to the server-order path; the billing path below has
            // no such check.
            if (!LanguageManager.isPurchaseAvailableInRegion()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchase_notavailableinregion)).show();
                    }
                });
                return;
            }

            final int themeId = itemData.ThemeID;
            EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Pay);
            try {
                // Logs the server price from DataList.Price, a number, rather than the
                // store-formatted price string used in the billing path.
                FBEvent.logEvent(FBEventTypes.Keyboad_Emoticon_Buy, itemData.Price.price, new String[]{"" + themeId});
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closed in onSuccess2 before the payment activity opens, and in onError.
            UIUtil.getInstance().showLoading(activity, null);
            PaymentUtil.payProduct(activity, "" + themeId, 101, new PaymentUtil.OnCallback() {
                @Override
                public void onSuccess2(final SubmitVirtualOrderResponse response) {
                    Intent intent = new Intent(activity, PaymentVirtualActivity.class);
                    try {
                        // The order response goes to the activity as JSON; if serialization
                        // throws, the activity starts without PARAM_JSON.
                        intent.putExtra("PARAM_JSON", Util.toJSONString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UIUtil.getInstance().dismissDialog();
                    // paymentListener is a static field on PaymentVirtualActivity. It is assigned
                    // before startActivity so the activity can hand the chosen platform back here;
                    // a later purchase from anywhere replaces it.
                    PaymentVirtualActivity.paymentListener = new PaymentVirtualActivity.OnChoosePaymentListener() {
                        @Override
                        public void onPaymentChosen(PaymentPlat paymentPlat) {
                            RemoteDataManager.getInstance().startPayment(activity, paymentPlat, response, new OnChoosePaymentCallback() {
                                @Override
                                public void success(Object obj) {
                                    // Routes the generic success callback into onPaymentSuccess,
                                    // casting the result to ServerBaseBean.
                                    onPaymentSuccess((ServerBaseBean) obj);
                                }

                                @Override
                                public void onPaymentSuccess(ServerBaseBean serverBean) {

                                    try {
                                        FBEvent.logEvent(FBEventTypes.Home_Emoticons_Buy_Success, itemData.Price.price, new String[]{"" + themeId, itemData.Price.unitCode});
                                        if (LocalEmotionUtil.FromType.keyboard.equals(fromType)) {

                                            FBEvent.logPurchase(itemData.Price.price, itemData.Price.unitCode, "" + themeId, itemData.ThemeName, "Keyboard");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Marks the pack paid by ThemeID, notifies the caller with all
                                    // current items, flags each item userPaid and closes the
                                    // dialog; the same order appears in the billing path.
                                    PaidEmoticonUtil.addPackagePaid("" + bean.dataList.ThemeID);
                                    //更新付费状态
                                    if (payCallback != null) {
                                        payCallback.onPurchased(adapter.getItems());
                                    }
                                    for (EmoticonItemBean item : adapter.getItems()) {
                                        item.dataList.payState = ETransformUtil.userPaid;
                                    }
                                    dismissDialog();
                                }

                                @Override
                                public void failed(ServerErrorTypes errorType) {
                                    // The toast is posted through runOnUiThread, so it appears on
                                    // the UI thread whichever thread delivers the callback.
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
                public void onError(ServerErrorTypes errorType) {
                    UIUtil.getInstance().dismissDialog();
                    // ERROR_OTHER shows the generic payment error toast; every other error type
                    // goes to UIUtil.showServerError.
                    if (errorType == ServerErrorTypes.ERROR_OTHER) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(activity, activity.getString(R.string.shop_order_payment_paymenterror_popup)).show();
                            }
                        });
                    } else {
                        UIUtil.showServerError(errorType);
                    }
                }
            });
            return;
        }
        final int themeId = itemData.ThemeID;
        // Only the first SkuIdList entry is used as the store product; a null or empty list gives
        // an empty product id.
        final String productId = itemData.SkuIdList != null && !itemData.SkuIdList.isEmpty() ? itemData.SkuIdList.get(0).PlatFormID : "";
        EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Pay);
        try {
            // substring(2) drops the first two characters of the store's formatted price before
            // parsing it, so a string such as ab1.99 becomes 1.99. If parsing throws, only this
            // event is skipped and the purchase still goes ahead.
            String localCurrency = itemData.skuDetails.getPrice().substring(2);
            FBEvent.logEvent(FBEventTypes.Keyboad_Emoticon_Buy, Double.valueOf(localCurrency), new String[]{"" + themeId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed in onSuccess2, and in onFailure through runOnUiThread.
        progressDialog = MyProgressDialog.show(activity, "", "", true, true, null);
        // Checks whether the product is already owned before buying. On success it logs, closes
        // the progress dialog and runs the same paid bookkeeping as the server-order path.
        BillingUtil.checkOwnedAndPurchase(activity, "" + themeId, productId, new BillingUtil.OnCallback() {
            @Override
            public void onSuccess2() {

                try {
                    String currency = itemData.skuDetails.getCurrency();
                    String price = itemData.skuDetails.getPrice();
                    String localCurrency = price.substring(2);
                    FBEvent.logEvent(FBEventTypes.Home_Emoticons_Buy_Success, Double.valueOf(localCurrency), new String[]{"" + themeId, currency});
                    if (LocalEmotionUtil.FromType.keyboard.equals(fromType)) {
                        FBEvent.logPurchase(Double.valueOf(localCurrency), currency, "" + themeId, itemData.ThemeName, "Keyboard");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                PaidEmoticonUtil.addPackagePaid("" + bean.dataList.ThemeID);
                //更新付费状态
                if (payCallback != null) {
                    payCallback.onPurchased(adapter.getItems());
                }
                for (EmoticonItemBean item : adapter.getItems()) {
                    item.dataList.payState = ETransformUtil.userPaid;
                }
                dismissDialog();
            }

            @Override
            public void onSkuDetails(List<SkuDetails> skuDetailsList) {

            }

            @Override
            public void onFailure(SkuDetails skuDetails) {
                // A failure only closes the progress dialog; no message is shown and the pay popup
                // stays open.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    //==============数据处理逻辑==================

    /**
     * 通过resourceId 加载DataList数据
     *
     * @param resourceId 资源id
     */
    public void loadDataByResourceId(final String resourceId) {
        // The listener does nothing when the pack or its ResourceLst is missing or empty. A free
        // pack is bound right away as unpaid. A logged-in user's resource is checked for an
        // earlier purchase and bound as paid or priced through querySkuDetails. A logged-out user
        // goes straight to querySkuDetails.
        DataManager.Inst(activity).requestDataListByResourceId(activity, resourceId, new EmoticonPayDataListListener() {
            @Override
            public void success(final DataList data) {
                // Returning here leaves the grid empty and the spinner showing.
                if (data == null || data.ResourceLst == null || data.ResourceLst.size() <= 0) {
                    return;
                }
                //免费表情包直接显示
                if (data.Price == null || !(data.Price.price > 0)) {
                    // A null Price, or a price that is zero or negative, lands here; for example,
                    // 0.0 fails price > 0.
                    bindDataList(data, false);
                    return;
                }
                //如果已经登录，先检查是否购买过
                if (UserInfoManager.isLogin()) {
                    PaidEmoticonUtil.checkSimpleResourceIsPaid(activity, resourceId, new OnPayCallback() {
                        @Override
                        public void onNotPaid() {
                            querySkuDetails(data);
                        }

                        @Override
                        public void onPaid() {
                            bindDataList(data, true);
                        }
                    });
                    return;
                }
                querySkuDetails(data);
            }
        });
    }

    /**
     * 根据dataList 查询价格
     *
     * @param dataList 表情包数据
     */
    private void querySkuDetails(final DataList dataList) {
        // Binds once right away so the grid and the server price show while the store query runs,
        // then binds again when details arrive, which replaces the adapter's items.
        bindDataList(dataList, false);
        List<String> skuList = new ArrayList<>();
        List<Integer> themeIdList = new ArrayList<>();
        final String productId = dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty() ? dataList.SkuIdList.get(0).PlatFormID : "";
        if (!TextUtils.isEmpty(productId)) {
            skuList.add(productId);
            themeIdList.add(dataList.ThemeID);
        }
        // When the product id is empty, the store is queried with an empty list.
        BillingUtil.loadSkuDetails(activity, false, skuList, new BillingUtil.OnCallback() {
            @Override
            public void onSuccess2() {

            }

            @Override
            public void onSkuDetails(List<SkuDetails> skuDetailsList) {
                if (skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // The match ignores case. If several entries match, the last one wins. If
                        // productId is empty, the query list is empty and nothing can match. A sku
                        // without details comes back as null.
                        if (skuDetails != null && skuDetails.getSku().equalsIgnoreCase(productId)) {
                            dataList.skuDetails = skuDetails;
                        }
                    }
                }
                // Rebinds even when no entry matched; the button then falls back to the server
                // price.
                bindDataList(dataList, false);
            }

            // On failure there is no second bind, so the first one, with the server price, stays.
            @Override
            public void onFailure(SkuDetails skuDetails) {

            }
        });
    }

    /**
     * 根据数据渲染界面
     *
     * @param dataList 表情包数据
     * @param isPaid   是否已购买
     */
    private void bindDataList(DataList dataList, boolean isPaid) {
        // Builds one EmoticonItemBean per resource, each with a new DataList carrying the
        // pack-level fields. Price, SkuIdList and skuDetails are shared references, not copies,
        // and ResourceLst on each copy is set to null.
        progressBar.setVisibility(View.INVISIBLE);
        List<EmoticonItemBean> listItems = new ArrayList<>();
        for (ResourceLst resourceLst : dataList.ResourceLst) {
            EmoticonItemBean bean = new EmoticonItemBean();
            DataList dataListSub = new DataList();
            dataListSub.Price = dataList.Price;
            dataListSub.BannerPath = dataList.BannerPath;
            dataListSub.TipBannerPath = dataList.TipBannerPath;
            dataListSub.ThemeID = dataList.ThemeID;
            dataListSub.ThemeName = dataList.ThemeName;
            dataListSub.SkuIdList = dataList.SkuIdList;
            dataListSub.Version = dataList.Version;
            dataListSub.RecommendTheme = dataList.RecommendTheme;
            dataListSub.skuDetails = dataList.skuDetails;
            dataListSub.ResourceLst = null;
            // isPaid sets the state for every item; the button label below follows from the first
            // item.
            if (isPaid) {
                dataListSub.payState = ETransformUtil.userPaid;
            } else {
                dataListSub.payState = ETransformUtil.payCharge;
            }
            bean.dataList = dataListSub;
            bean.resourceLst = resourceLst;
            bean.type = 2;
            listItems.add(bean);
        }
        // An empty resource list leaves the adapter, banner and labels unchanged.
        if (listItems.size() <= 0) {
            return;
        }
        adapter.setItems(listItems);
        if (listItems.size() > 0) {
            EmoticonItemBean itemBean = listItems.get(0);
            DataList data = itemBean.dataList;
            String bannerUrl = SearchUtil.getImageUrl(data.TipBannerPath);
            final CachedImageView banner = bannerView;
            // The placeholder is set before loading and set again if the load fails, so it shows
            // both while loading and after a failed load.
            bannerView.setImageResource(R.drawable.emoticons_popup_default_diagram);
            if (!TextUtils.isEmpty(bannerUrl)) {
                bannerView.loadImage(bannerUrl, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isSuccessed) {
                        if (!isSuccessed) {
                            banner.setImageDrawable(activity.getResources().getDrawable(R.drawable.emoticons_popup_default_diagram));
                        }
                    }
                });
            }
            titleView.setText(net.telrevan.aimee.utils.Util.getDisplayText(data.ThemeName));

            // Label order: purchased, then the store-formatted price, then the server price as
            // unitMark, a space and the number (unitMark $ and price 0.99 give "$ 0.99"), and
            // otherwise free.
            if (data.payState == ETransformUtil.userPaid) {
                payButton.setText(activity.getString(R.string.emoticons_categories_purchased));
            } else if (data.skuDetails != null && data.skuDetails.getPrice() != null) {
                payButton.setText(data.skuDetails.getPrice());
            } else if (data.Price != null && data.Price.price > 0) {
                payButton.setText(data.Price.unitMark + " " + data.Price.price);
            } else {
                payButton.setText(activity.getString(R.string.emoticons_categories_free));
            }
        }
    }

}
