package com.raltanor.datas.entities.remote;

/**
 * One tips class of GetTipsBean, found by its ThemeTypeID.
 */
public class TipsClassItem {
    public int ThemeTypeID;
}
