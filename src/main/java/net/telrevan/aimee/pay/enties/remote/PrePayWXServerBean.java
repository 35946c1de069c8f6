/*
 * Prepay reply built on ServerBaseBean, with the signing fields of PrePayServerBean but no status
 * or description of its own.
 */
package net.telrevan.aimee.pay.enties.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;

public class PrePayWXServerBean extends ServerBaseBean {

	public static final int USER_NOT_LOGIN = -100;

	public String AppId;
	public String NonceStr;
	public String PartnerId;
	public String PayNumber;
	public String Sign;
	public String TimeStamp;
	public String PrepayId;
	public String Package;
}
