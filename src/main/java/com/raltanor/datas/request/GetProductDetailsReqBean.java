/*
 * Request body filled from the client provider, with getall set to true; themeid, test and
 * localtime stay 0 or null until a caller sets them.
 */
package com.raltanor.datas.request;

import com.raltanor.datas.BaseClientProvider;

public class GetProductDetailsReqBean {


    public int themeid;

    public String fromtype;

    public int appversion;

    public int coreid;

    public String language;

    public boolean getall;

    /**
     * The initializer runs before the constructor body, which never writes this field, so every
     * instance starts at 1.
     */
    public int dataversion = 1;

    public String test;

    public String localtime;

    public GetProductDetailsReqBean(BaseClientProvider clientProvider) {
        language = clientProvider.getLanguage();
        fromtype = "Android";
        appversion = clientProvider.getVersionCode();
        coreid = clientProvider.getCoreID();
        getall = true;
    }
}
