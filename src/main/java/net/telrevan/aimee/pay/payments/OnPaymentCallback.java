/*
 * Abstract payment outcome callback. onInfo is optional and does nothing unless overridden.
 */
package net.telrevan.aimee.pay.payments;

public abstract class OnPaymentCallback {

    public abstract void onSuccess();

    public abstract void onError(String message);

    public void onInfo(String info, String number) {

    }

    public abstract void onCancel();
}
