/*
 * Package order record: package and order IDs, order time and expression IDs.
 */
package com.raltanor.datas.entities.remote;

public class PackageItem {
    public String PackageID;
    public String OrderID;
    public String OrderTime;
    public String ExpressionIds;
}
