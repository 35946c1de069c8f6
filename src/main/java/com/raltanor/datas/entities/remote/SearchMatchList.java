/*
 * Matched hot word list response using the same 20 and 44 codes as the hot word list. Rows holds
 * SearchMatchContent entries and starts empty.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配的热词列表
 */
public class SearchMatchList {
    public static int STATUS_CODE_SUCCESS = 20; //成功
    public static int STATUS_CODE_NO_DATA = 44; //没有Datas

    public int Code;//
    public int Total;// : 0,
    public List<SearchMatchContent> Rows = new ArrayList<SearchMatchContent>();
}
