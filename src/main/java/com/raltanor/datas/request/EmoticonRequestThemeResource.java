/*
 * Plain request body of paging fields; gettype starts null and the ints start at 0.
 */
package com.raltanor.datas.request;

public class EmoticonRequestThemeResource {
    public String gettype;
    public int parid;
    public int lastthemeid;
    public int pagesize;
    public int getrecommend;
}
