/*
 * Request body listing resource names together with coreid and language.
 */
package com.raltanor.datas.request;

import java.util.List;

public class ResourceRequestBean {
    public List<String> resNameList;

    public int coreid;

    public String language;
}
