/*
 * Runnable that prepares the shared Braintree state and shows a credit card dialog. Its activity,
 * bean and callback fields must be set before run, and because run builds views it belongs on the
 * UI thread. Pressing purchase tokenizes the entered card through the shared fragment, whose
 * listeners report the nonce through onInfo or errors through onError.
 */
package net.telrevan.aimee.pay.payments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.braintreepayments.api.Card;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.cardform.view.CardForm;

import net.telrevan.aimee.R;
import net.telrevan.aimee.pay.enties.remote.PrePayAndroidPayServerBean;

final class CardFormRunnable implements Runnable {
    Activity activity;
    PrePayAndroidPayServerBean bean;
    OnPaymentCallback callback;

    @Override
    public void run() {
        // Called for its side effects on the shared fragment and listeners; the returned cart is
        // not used here.
        BrainTreePaymentServer.createCart(activity, bean, callback);
        final Dialog dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.e_payment_credit_card_dialog, null);
        final CardForm cardForm = (CardForm) view.findViewById(R.id.card_form);
        // Card number, expiry and CVV are required and postal code is not, which matches the
        // fields copied into the CardBuilder below.
        cardForm.cardRequired(true).expirationRequired(true).cvvRequired(true).postalCodeRequired(false).actionLabel(activity.getString(R.string.shop_order_payment_creditcard_purchase_btn)).setup(activity);
        Button purchaseBtn = (Button) view.findViewById(R.id.purchase_button);
        purchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardBuilder cardBuilder = new CardBuilder()
                        .cardNumber(cardForm.getCardNumber())
                        .expirationMonth(cardForm.getExpirationMonth())
                        .expirationYear(cardForm.getExpirationYear())
                        .cvv(cardForm.getCvv());
                Card.tokenize(BrainTreePaymentServer.fragment, cardBuilder);
                // The dialog closes right after tokenize is called, before any result arrives.
                // dismiss does not fire the cancel listener below, so onCancel only follows a user
                // cancel such as pressing Back.
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setTitle(bean.Description);
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
    }
}
