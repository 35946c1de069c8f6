/*
 * Android Pay prepay reply with its own status fields, plus the token, currency, amount and pay
 * number.
 */
package net.telrevan.aimee.pay.enties.remote;

public class PrePayAndroidPayServerBean {

	public static final int USER_NOT_LOGIN = -100;

	public int StatusCode;
	public String Description;

	public String BrainTreeToken;
	public String CurrencyIsoCode;
	public String PayAmount;
	public String PayNumber;
}
