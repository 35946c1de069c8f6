/*
 * Exposes the listener-style in-app billing API on top of a Play Billing BillingClient. startSetup
 * connects the client. queryInventory blocks on latches while it collects owned purchases and
 * product details for both item types, and queryInventoryAsync runs it on a worker thread. The
 * purchase flows first look up the product's details, then launch billing. The client reports the
 * outcome to onPurchasesUpdated, which finds the caller's listener through the purchaseListener
 * and purchaseItemType fields that launch sets. Results are wrapped as IabResult, and store
 * responses are turned into Purchase and SkuDetails objects.
 */
package net.telrevan.aimee.pay.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The older in-app billing helper API, carried by the Play Billing client: setup, inventory
 * queries, purchase and subscription flows, consume. Listeners are called on the main thread.
 */
public class IabHelper implements PurchasesUpdatedListener {
    public static final int BILLING_RESPONSE_RESULT_OK = BillingClient.BillingResponseCode.OK;
    /**
     * Codes from -1000 down are this helper's own failures, kept apart from the store's response
     * codes.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final String ITEM_TYPE_INAPP = BillingClient.SkuType.INAPP;
    public static final String ITEM_TYPE_SUBS = BillingClient.SkuType.SUBS;

    private final BillingClient client;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Shared between launch and onPurchasesUpdated: only one purchase flow is tracked at a time,
     * and a new launch overwrites the previous listener.
     */
    private OnIabPurchaseFinishedListener purchaseListener;
    /**
     * Remembered at launch because the purchase update itself does not say whether the item was
     * in-app or a subscription.
     */
    private String purchaseItemType;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
        // The application context keeps the client from holding on to an activity;
        // setListener(this) routes every purchase update to onPurchasesUpdated.
        client = BillingClient.newBuilder(context.getApplicationContext()).enablePendingPurchases().setListener(this).build();
    }

    private static IabResult result(BillingResult r) {
        return new IabResult(r.getResponseCode(), r.getDebugMessage());
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The client may answer off the main thread, so the callback is posted to keep
                // listeners on the main looper.
                if (listener != null) main.post(() -> listener.onIabSetupFinished(result(billingResult)));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void dispose() {
        // Clearing the listener makes any purchase update that arrives after disposal return early
        // in onPurchasesUpdated.
        purchaseListener = null;
        client.endConnection();
    }

    /** Play Billing delivers results itself, so there is never an activity result to take. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Blocking: call it off the main thread. */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inventory = new Inventory();
        // Runs the same steps for in-app items and then subscriptions, so both kinds of purchase
        // end up in one Inventory.
        for (String type : new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
            final Object[] out = new Object[2];
            final CountDownLatch purchases = new CountDownLatch(1);
            // The callback fills out and counts down; the latch makes those writes visible to this
            // thread when await returns.
            client.queryPurchasesAsync(type, (r, list) -> { out[0] = r; out[1] = list; purchases.countDown(); });
            List<com.android.billingclient.api.Purchase> owned = await(purchases, out);
            for (com.android.billingclient.api.Purchase p : owned) {
                try {
                    inventory.addPurchase(new Purchase(type, p.getOriginalJson(), p.getSignature()));
                } catch (JSONException e) {
                    // A purchase whose JSON can't be parsed stops the whole query with the
                    // helper's unknown-response code.
                    throw new IabException(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, e.getMessage());
                }
            }
            // Product details are fetched only when asked for and when there are ids to look up;
            // each id is asked for under both types, and only the matches come back.
            if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
                final CountDownLatch details = new CountDownLatch(1);
                client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(new ArrayList<>(moreSkus)).setType(type).build(),
                        (r, list) -> { out[0] = r; out[1] = list; details.countDown(); });
                List<com.android.billingclient.api.SkuDetails> found = await(details, out);
                for (com.android.billingclient.api.SkuDetails d : found) {
                    try {
                        inventory.addSkuDetails(new SkuDetails(type, d.getOriginalJson()));
                    } catch (JSONException e) {
                        throw new IabException(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, e.getMessage());
                    }
                }
            }
        }
        return inventory;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> await(CountDownLatch latch, Object[] out) throws IabException {
        try {
            // Waits at most 30 seconds; a timeout or an interrupt becomes
            // IABHELPER_REMOTE_EXCEPTION.
            if (!latch.await(30, TimeUnit.SECONDS)) throw new IabException(IABHELPER_REMOTE_EXCEPTION, "store did not answer");
        } catch (InterruptedException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "interrupted");
        }
        BillingResult r = (BillingResult) out[0];
        // Any store code other than OK is thrown with the store's own code and debug message.
        if (r.getResponseCode() != BILLING_RESPONSE_RESULT_OK) throw new IabException(result(r));
        // A null list from the store counts as an empty answer, so callers can loop over the
        // result directly.
        return out[1] == null ? Collections.<T>emptyList() : (List<T>) out[1];
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        // queryInventory blocks on the latches, so it runs on its own thread and only the result
        // is posted back.
        new Thread(() -> {
            IabResult res = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            Inventory inv = null;
            try {
                // On failure inv stays null and res carries the error, so the listener gets a null
                // inventory with a failing result.
                inv = queryInventory(querySkuDetails, moreSkus);
            } catch (IabException e) {
                res = e.getResult();
            }
            final IabResult r = res;
            final Inventory i = inv;
            if (listener != null) main.post(() -> listener.onQueryInventoryFinished(r, i));
        }, "iab-inventory").start();
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launch(act, sku, ITEM_TYPE_INAPP, null, listener);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launch(act, sku, ITEM_TYPE_SUBS, null, listener);
    }

    /** Buys sku as a subscription that replaces whichever of oldSkus the user owns. */
    public void launchSubscriptionReplaceFlow(Activity act, String sku, List<String> oldSkus, int requestCode,
                                              OnIabPurchaseFinishedListener listener) {
        // Looks up the owned subscriptions first, so the new purchase can name the one it
        // replaces.
        client.queryPurchasesAsync(ITEM_TYPE_SUBS, (r, list) -> {
            String oldToken = null;
            if (list != null && oldSkus != null) {
                for (com.android.billingclient.api.Purchase p : list) {
                    // When several owned subscriptions match oldSkus, the last one found wins;
                    // with oldSkus ["a","b"] and only "b" owned, b's token is used, and with no
                    // match the token stays null and this becomes a plain subscription purchase.
                    for (String s : p.getSkus()) if (oldSkus.contains(s)) oldToken = p.getPurchaseToken();
                }
            }
            final String token = oldToken;
            // The billing flow is launched from the main thread, not from the client's callback.
            main.post(() -> launch(act, sku, ITEM_TYPE_SUBS, token, listener));
        });
    }

    private void launch(final Activity act, String sku, final String itemType, final String oldToken,
                        final OnIabPurchaseFinishedListener listener) {
        // Billing needs the SkuDetails object, so the product is looked up by id before the flow
        // can start.
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku)).setType(itemType).build(),
                (r, list) -> main.post(() -> {
                    // A store error is passed on as is; an OK answer with no details is reported
                    // as ITEM_UNAVAILABLE naming the id.
                    if (r.getResponseCode() != BILLING_RESPONSE_RESULT_OK || list == null || list.isEmpty()) {
                        if (listener != null) listener.onIabPurchaseFinished(r.getResponseCode() != BILLING_RESPONSE_RESULT_OK
                                ? result(r) : new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "no such product: " + sku), null);
                        return;
                    }
                    BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setSkuDetails(list.get(0));
                    if (oldToken != null) {
                        params.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldSkuPurchaseToken(oldToken).build());
                    }
                    // Set before launching, because onPurchasesUpdated reads these fields to find
                    // who gets the result.
                    purchaseListener = listener;
                    purchaseItemType = itemType;
                    BillingResult started = client.launchBillingFlow(act, params.build());
                    // If the flow fails to start no update will follow, so the listener is cleared
                    // and told directly.
                    if (started.getResponseCode() != BILLING_RESPONSE_RESULT_OK) {
                        purchaseListener = null;
                        if (listener != null) listener.onIabPurchaseFinished(result(started), null);
                    }
                }));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
        // Taking the listener and clearing it means updates that come in without a pending launch
        // are dropped.
        final OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (listener == null) return;
        // Covers cancelled or failed flows and OK answers with no purchases; the listener gets the
        // store's result and no purchase.
        if (billingResult.getResponseCode() != BILLING_RESPONSE_RESULT_OK || purchases == null || purchases.isEmpty()) {
            main.post(() -> listener.onIabPurchaseFinished(result(billingResult), null));
            return;
        }
        // Each purchase in the update gets its own callback with the store's result, typed with
        // the item type saved at launch.
        for (com.android.billingclient.api.Purchase p : purchases) {
            try {
                final Purchase info = new Purchase(purchaseItemType, p.getOriginalJson(), p.getSignature());
                main.post(() -> listener.onIabPurchaseFinished(result(billingResult), info));
            } catch (JSONException e) {
                main.post(() -> listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, e.getMessage()), null));
            }
        }
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // Consumes by purchase token; the listener gets the same Purchase it passed in, together
        // with the outcome.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build(), (r, token) -> {
            if (listener != null) main.post(() -> listener.onConsumeFinished(purchase, result(r)));
        });
    }
}
