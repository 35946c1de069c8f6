/*
 * Simple price: type, unit code, name and mark, amount and ID.
 */
package com.raltanor.datas.entities.remote;

public class PriceItem {
    public String type;
    public String unitCode;
    public String unitName;
    public String unitMark;
    public double price;
    public String ID;
}
