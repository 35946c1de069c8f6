/*
 * Groups one SkuDetails, a SkuId list and a PriceInfo list with a status code and description.
 */
package net.telrevan.aimee.pay.billing.beans;

import net.telrevan.aimee.pay.billing.util.SkuDetails;

import java.util.List;

/**
 * 资源价格bean
 */
public class ResourcePriceResponseBean {

    public SkuDetails skuDetails;

    public List<SkuId> SkuIdList;

    public List<PriceInfo> PriceLst;

    public int StatusCode;

    public String Description;

}
