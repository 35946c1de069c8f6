/*
 * Request parameters for the update-version call, built from a client provider.
 */
package com.raltanor.datas.entities.remote;

import com.raltanor.datas.BaseClientProvider;

/**
 * 表情数据入参bean
 */
public class GetUpdateVersionBean {
    public String language;
    public String fromtype; // : ""
    public String localtime; // : ""

    /***
     * @param provider 公共接口提供
     */
    public GetUpdateVersionBean(BaseClientProvider provider) {
        // language comes from the provider and fromtype is fixed to Android. localtime is left
        // unset, so it stays null. A null provider throws NullPointerException.
        this.language = provider.getLanguage();
        this.fromtype = "Android";
    }
}
