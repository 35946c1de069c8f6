/*
 * A plain holder of public, mutable theme fields with no methods; every value is set from outside,
 * starting as null, zero or false.
 */
package com.raltanor.datas.entities;

/**
 * 素材主题的Bean
 */
public class EmoticonThemeBean {

    public String themeName;
    public int classID;
    public boolean isPaid;
    public int version;
    public String iconPath,selectICOPath, keyIconPath, keySelectICOPath;
    public boolean needPay;
    public String skuId;
    public int update_cont; // 1、 更新      0、 新增
    public int tabIndex;
    public int page;
}
