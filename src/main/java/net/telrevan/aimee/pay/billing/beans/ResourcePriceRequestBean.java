/*
 * Carries a price type and a number, both kept as strings.
 */
package net.telrevan.aimee.pay.billing.beans;

public class ResourcePriceRequestBean {

    public String pricetype;

    public String number;
}
