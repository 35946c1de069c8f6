/*
 * One package entry from a package check: package ID, the IsHaving flag and its favorites. The
 * favorites list is null unless set.
 */
package com.raltanor.datas.entities.remote;

import java.util.List;

public class Items {

    /**
     * PackageID : string
     * IsHaving : true
     * FavoritsItems : [{"ResNumber":"string","Status":true,"Type":0,"FavoriteUID":"string"}]
     */

    public String PackageID;
    public boolean IsHaving;
    public List<FavoritsItems> FavoritsItems;

}
