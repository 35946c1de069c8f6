/*
 * Favorite entry: favorite UID, resource number, type and status flag.
 */
package com.raltanor.datas.entities.remote;

public class FavoritsItems {
    public String FavoriteUID;
    public String ResNumber;
    public int Type;
    public boolean Status;
}
