/*
 * Alipay prepay reply built on ServerBaseBean: the pay string with its signature and sign type.
 */
package net.telrevan.aimee.pay.enties.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;

public class PrePayAlipayServerBean extends ServerBaseBean{

	public static final int USER_NOT_LOGIN = -100;

	public String PayString;
	public String Sign;
	public String SignType;


}
