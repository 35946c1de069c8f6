/*
 * Groups a payment type enum for Alipay quick pay and WeChat with a single-method success
 * callback.
 */
package net.telrevan.aimee.pay.operators;

/**
 * 支付流程
 */
public class PaymentManager {
    public enum PaymentType {
        ALIPAY_QUICK,
        WECHAT
    }

    public interface OnPaymentCallback{
        public void onSuccess();
    }
}
