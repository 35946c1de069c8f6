/*
 * Resource list response. A StatusCode equal to STATUS_CODE_SUCCESS marks success, as its comment
 * states.
 */
package com.raltanor.datas.entities.local.resources;

import com.raltanor.datas.entities.remote.ResourceLst;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源json
 */
public class ResourceDataBean {

    public final static int STATUS_CODE_SUCCESS = 80005; //成功

    public int StatusCode;// : 0,
    public String Description;// : ""
    /**
     * Starts empty rather than null.
     */
    public List<ResourceLst> ResourceLst = new ArrayList<ResourceLst>();

}
