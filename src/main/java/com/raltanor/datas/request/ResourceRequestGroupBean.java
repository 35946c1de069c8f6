/*
 * Request body naming one groupId together with coreid and language.
 */
package com.raltanor.datas.request;

public class ResourceRequestGroupBean {
    public int groupId;

    public int coreid;

    public String language;
}
