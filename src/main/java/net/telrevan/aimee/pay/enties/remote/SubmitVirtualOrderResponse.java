/*
 * Server reply to a virtual order submission: status, payable amount, payment type id, currency
 * and order info.
 */
package net.telrevan.aimee.pay.enties.remote;

import java.math.BigDecimal;

public class SubmitVirtualOrderResponse {

    /**
     * 错误代码
     */
    public int StatusCode;
    /**
     * 描述
     */
    public String Description;
    /**
     * 支付金额
     */
    public float PayableAmount;
    /**
     * 支付方式Id
     */
    public int PaymentType;
    /**
     * 币种
     */
    public String CurrencyUnit;
    public String OrderInfo;

    public String OrderIds;

    public int OrderType;

    /**
     * This is a BigDecimal, unlike the long RemainTime in BaseOrderInfo, so it needs converting
     * before it can be copied there.
     */
    public BigDecimal RemainTime;

}
