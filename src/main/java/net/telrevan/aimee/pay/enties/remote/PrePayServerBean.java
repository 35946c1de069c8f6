/*
 * Prepay reply with a status and description, plus the app, partner, prepay, nonce, timestamp,
 * package and signature fields.
 */
package net.telrevan.aimee.pay.enties.remote;

public class PrePayServerBean {

	public int StatusCode;
	public String Description;
	public String AppId;
	public String PartnerId;
	public String PrepayId;
	public String Package;
	public String NonceStr;
	public String TimeStamp;
	public String PayNumber;

	public String Sign;
}
