/*
 * Property with Id, PName, parent property code and a stock flag.
 */
package com.raltanor.datas.entities.remote;

public class Prop {
    public int Id;
    public String PName;
    public String parentPropCode;
    public boolean hasStock;
}
