/*
 * Enumerates the five payment platforms an order can be paid through.
 */
package net.telrevan.aimee.pay.enties.local;

/**
 * 支付方式
 */
public enum PaymentPlat {
	WeiXinPay,
	Alipay,
	AndroidPay,
	PayPal,
	CreditCard
}
