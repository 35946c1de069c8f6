/*
 * Hot word list response with a code, a total and rows. Code 20 marks success and 44 marks no
 * data, and Rows starts empty.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 热词列表实体
 */
public class HotWordListServerEntity {

    public static int STATUS_CODE_SUCCESS = 20; //成功
    public static int STATUS_CODE_NO_DATA = 44; //没有Datas

    public int Code;//
    public int Total;// : 0,
    public List<Row> Rows = new ArrayList<Row>();
}
