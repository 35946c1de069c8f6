/*
 * Runnable that sleeps for three seconds on its own thread and then calls the stored callback's
 * onSuccess.
 */
package net.telrevan.aimee.pay.operators;

class DelayedCallbackRunnable implements Runnable {

    PaymentManager.OnPaymentCallback callback;

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (Exception e) {

        }
        // Reached even when the sleep is interrupted, because that exception is swallowed.
        callback.onSuccess();
    }
}
