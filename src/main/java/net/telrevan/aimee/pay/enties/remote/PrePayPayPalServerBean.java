/*
 * PayPal prepay reply built on ServerBaseBean; the payment details sit in the nested Value object.
 */
package net.telrevan.aimee.pay.enties.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;

public class PrePayPayPalServerBean extends ServerBaseBean {

	public static final int USER_NOT_LOGIN = -100;
	public PrePayPayPalServerBeanValue Value;


}
