/*
 * PayPal payment details: subject, pay number, amount, currency and client id.
 */
package net.telrevan.aimee.pay.enties.remote;

public class PrePayPayPalServerBeanValue {
	public String PayDisplaySubject;
	public String PayNumber;
	public String Amount;
	public String CurrencyUnit;
	public String ClientId;
}
