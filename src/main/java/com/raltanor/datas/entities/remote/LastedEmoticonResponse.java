/*
 * Latest emoticon response with a resource list and the time remaining until the next record.
 * StatusCode is an Integer, so it can be null, and unboxing a null value throws.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class LastedEmoticonResponse {

    /**
     * StatusCode :
     * Description :
     */

    public Integer StatusCode;
    public String Description;
    public List<ResourceLst> ResourceLst = new ArrayList<ResourceLst>();

    /**
     * 下一个记录时间剩余时间
     */
    public long NextRemainingTime;


}
