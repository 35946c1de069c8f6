/*
 * An unpaid order with its payment platform; the constructor sets its state to PRE_PAY.
 */
package net.telrevan.aimee.pay.enties.local;

/**
 * 待付款订单
 * 
 */
public class OrderInfoPrePay extends BaseOrderInfo {

	public PaymentPlat payPlat;
	public String orderInfo;
	public OrderInfoPrePay() {
		this.state = OrderState.PRE_PAY;
	}}
