/*
 * Pairs a payment type's numeric id with its display name.
 */
package net.telrevan.aimee.pay.enties.local;

/**
 * 支付方式
 */
public class PaymentType {

	
	public int paymentTypeId;
	
	public String paymentName;


}
