/*
 * Resources response extended with content, title, banner path and a PriceItem price.
 */
package com.raltanor.datas.entities.remote;

/**
 * 该类用于存储获取表情主题定价信息的接口返回信息
 */

public class GetProductResourcesBean extends GetResourcesBean {

    public String Content;
    public String Title;
    public String BannerPath;
    public PriceItem Price;

}
