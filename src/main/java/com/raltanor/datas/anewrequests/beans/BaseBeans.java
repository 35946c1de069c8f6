/*
 * Holds the status code shared by the response beans that extend it.
 */
package com.raltanor.datas.anewrequests.beans;

public class BaseBeans {
    public int statusCode;
    //extra detailed info,nullable
    public String description;
}
