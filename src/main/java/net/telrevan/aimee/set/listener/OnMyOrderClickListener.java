/*
 * Callbacks for order actions: pay, check delivery, contact service, send email, delete and
 * evaluate, each given the BaseOrderInfo, plus one no-argument action to create a comic again.
 */
package net.telrevan.aimee.set.listener;

import net.telrevan.aimee.pay.enties.local.BaseOrderInfo;

public interface OnMyOrderClickListener {

	void immediatePayment(BaseOrderInfo baseOrderInfo);

	void checkExpress(BaseOrderInfo baseOrderInfo);

	void customerService(BaseOrderInfo baseOrderInfo);

	void againCreateComic();

	void sendEmail(BaseOrderInfo baseOrderInfo);

	void deleteOrder(int orderID, BaseOrderInfo baseOrderInfo);

	void evaluteOrder(BaseOrderInfo baseOrderInfo);

}
