package net.telrevan.aimee.pay.billing.beans;

/**
 * An entry of a price answer's SkuIdList; the app reads none of its fields.
 */
public class SkuId {
}
