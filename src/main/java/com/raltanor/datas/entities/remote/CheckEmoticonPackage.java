/*
 * Response to an emoticon package check: status, description, user ID and per-package items.
 */
package com.raltanor.datas.entities.remote;

import java.util.List;

public class CheckEmoticonPackage {

    /**
     * StatusCode : 18008
     * Description : ok
     * UserID : 1000001
     * Items : [{"PackageID":"5_805","IsHaving":true,"FavoritsItems":[]}]
     */

    public int StatusCode;
    public String Description;
    public int UserID;
    /**
     * Has no initializer, so it stays null unless set.
     */
    public List<Items> Items;


}
