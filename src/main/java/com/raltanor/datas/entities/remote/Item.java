/*
 * Paid-state entry: resource number, status flag and UID.
 */
package com.raltanor.datas.entities.remote;

public class Item {
    public String ResNumber;
    public boolean Status;
    public String UID;
}
