/*
 * Paid-state response: status, description and items, which stay null unless set.
 */
package com.raltanor.datas.entities.remote;

import java.util.List;

/**
 *     /// 是否付费的返回值实体
 */
public class ResourcePaidState {
    public int StatusCode;//: 0,
    public String Description;
    public List<Item> Items;

}
