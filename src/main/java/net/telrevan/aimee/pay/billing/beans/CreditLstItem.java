/*
 * Plain data holder for one credit-list entry: ids, a BigDecimal price and count, and unit code,
 * mark and name.
 */
package net.telrevan.aimee.pay.billing.beans;

import java.math.BigDecimal;

public class CreditLstItem{
    public String ID;
    public String PlatFormID;
    public BigDecimal price;
    public String priceType;
    public BigDecimal ProCount;
    public String type;
    public String unitCode;
    public String unitMark;
    public String unitName;
}
