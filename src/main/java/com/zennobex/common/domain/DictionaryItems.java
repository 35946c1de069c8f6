/*
 * Gson-mapped wrapper that pairs the requested locale with the item list read from the fuel_list
 * key.
 */
package com.zennobex.common.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DictionaryItems {

    @SerializedName("request_locale")
    public String requestLocale;

    @SerializedName("fuel_list")
    public List<DictionaryItem> dictionaryItemList;
}
