/*
 * Opens the subscription page over a simple layout and then waits for a broadcast reporting the
 * purchase outcome. A pay-success action finishes the activity with RESULT_OK and an integer extra
 * "data" of 1. A cancel action finishes it without setting a result. The receiver is registered in
 * onCreate and released in onDestroy, each new intent reopens the subscription page, and billing
 * activity results are passed on to BillingUtil.
 */
package net.telrevan.keyboard.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.dialog.SubBroadCastReciver;
import net.telrevan.aimee.emoticon.dialog.SubOnSucListerner;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.pay.billing.BillingUtil;
import net.telrevan.common.activity.BaseActivity;

public class PayAct4Keyboard extends BaseActivity {

    SubBroadCastReciver subSuccessReceiver;

    /**
     * Does nothing with the intent; both onCreate and onNewIntent call it right before loading the
     * subscription.
     */
    void handleIntent(Intent intent) {

    }

    /**
     * The caller gets RESULT_OK with the extra data=1 as its success signal.
     */
    void finishWithSuccess() {
        Intent data = new Intent();
        data.putExtra("data", 1);
        setResult(RESULT_OK, data);
        finish();
    }

    void loadSubscription() {
        openSubscriptionPage(false);
    }

    public void openSubscriptionPage(boolean loadBull) {
        SubscriptionActivity.launch(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass on the activity result to the helper for handling
        BillingUtil.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payact4keboard);
        handleIntent(getIntent());
        loadSubscription();

        // The listener maps the success broadcast to a result-bearing finish and the cancel
        // broadcast to a plain finish.
        subSuccessReceiver = new SubBroadCastReciver(new SubOnSucListerner() {
            @Override
            public void onSuccess() {
                finishWithSuccess();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        // Both action strings must match exactly what the sender broadcasts, and
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within this app.
        IntentFilter intentFilter = new IntentFilter("IntentActiong_PaySuc");
        intentFilter.addAction("IntentActiong_Cancel");
        ContextCompat.registerReceiver(this, subSuccessReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering keeps a repeated call from unregistering twice,
        // which would throw IllegalArgumentException.
        if (subSuccessReceiver != null) {
            unregisterReceiver(subSuccessReceiver);
            subSuccessReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance handles the new intent the same way as a fresh one and opens the
        // subscription page again.
        handleIntent(intent);
        loadSubscription();
    }


}
