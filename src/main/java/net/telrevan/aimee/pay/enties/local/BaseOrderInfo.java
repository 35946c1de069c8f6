/*
 * Holds the fields shared by all orders: prices, consignee, product, invoice, delivery and state.
 * Subclasses such as OrderInfoPrePay extend it. Remaining payment time is stored as a start
 * timestamp plus a duration, and getRealRemainTime turns that into milliseconds left at the moment
 * of the call.
 */
package net.telrevan.aimee.pay.enties.local;

/**
 * 订单基础属性
 */
public class BaseOrderInfo {

    public String orderID;
    public float freight;//运费
    public float amount;//总额
    public float tradePriceTotal;
    public float couponAmount;
    public AlertStatus alertStatus;

    public ConsigneeInfo consignee;
    public String dataId;
    public OrderProductInfo orderProductInfo;

    public ProductInfo productInfo;
    public String attachFilePath;

    public InvoiceInfo invoiceInfo;

    public DeliveryInfo deliveryInfo;
    public String addMessage;
    public int orderNumber;
    public String couponCode;
    public String countryCode;
    public String currencyCode;
    public String CreateTime;
    public long RemainStratTime;
    public long TimeoutTime;
    public long RemainTime;

    //订单状态
    public OrderState state;

    /**
     * RemainStratTime is read as epoch milliseconds and RemainTime as seconds. For example, a
     * start of 1,000,000, RemainTime 60 and a current time of 1,030,000 gives 1,000,000 + 60,000 −
     * 1,030,000 = 30,000 ms. The result turns negative once the time has passed.
     */
    public long getRealRemainTime() {
        return RemainStratTime + RemainTime * 1000 - System.currentTimeMillis();
    }

    /**
     * Copies only some fields, and object fields by reference, so the nested objects end up
     * shared. tradePriceTotal, couponAmount, state, the timing fields and the coupon fields keep
     * their old values.
     */
    public void copyBaseInfo(BaseOrderInfo baseOrderInfo) {
        this.orderID = baseOrderInfo.orderID;
        this.freight = baseOrderInfo.freight;
        this.amount = baseOrderInfo.amount;
        this.alertStatus = baseOrderInfo.alertStatus;
        this.consignee = baseOrderInfo.consignee;
        this.productInfo = baseOrderInfo.productInfo;
        this.attachFilePath = baseOrderInfo.attachFilePath;
        this.invoiceInfo = baseOrderInfo.invoiceInfo;
        this.deliveryInfo = baseOrderInfo.deliveryInfo;
        this.addMessage = baseOrderInfo.addMessage;
    }

    public int shopId;

    public enum OrderState {
        PRE_ORDER,// 初始下单状态

        PRE_PAY,// 未支付状态

        PRE_SHIP,// 已经支付未发货

        PRE_RECEIVED,// 已经发货未签收

        PRE_COMMIT,// 已经签收待评价

        FINISHED,// 已完成（签收完成并且已经评价完成）

        APPLY_RETURN,// 已申请退货

        RETURN_FINISH, // 退货完成

        TIMEOUT, // 订单超时

        SYS_CANCEL // 系统审核不通过，取消订单
    }

    public enum AlertStatus {
        Share_For_Free,//分享继续支付
        alread_Share,//已经分享
        need_shipping//需要邮费
    }
}
