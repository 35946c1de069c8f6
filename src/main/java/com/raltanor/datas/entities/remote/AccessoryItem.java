/*
 * Accessory reference: a resource type ID and a resource number.
 */
package com.raltanor.datas.entities.remote;

public class AccessoryItem {
    public int ResTypeId;
    public String ResNumber;
}
