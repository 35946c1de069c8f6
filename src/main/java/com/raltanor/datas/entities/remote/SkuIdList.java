package com.raltanor.datas.entities.remote;

/**
 * A store product of a paid pack: PlatFormID is the product id in the store.
 */
public class SkuIdList {
    public String PlatFormID;
}
