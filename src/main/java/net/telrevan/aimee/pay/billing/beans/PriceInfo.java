/*
 * Plain data holder for one price entry, with its level duration, count, BigDecimal price and unit
 * fields, plus the SkuDetails attached to it.
 */
package net.telrevan.aimee.pay.billing.beans;

import net.telrevan.aimee.pay.billing.util.SkuDetails;

import java.math.BigDecimal;

public class PriceInfo {
    public String ID;
    public int LevelDuration;
    public String PlatFormID;
    public String PriceType;
    public int ProCount;
    public BigDecimal price;
    public String type;
    public String unitCode;
    public String unitMark;
    public String unitName;
    public SkuDetails skuDetails;
}
