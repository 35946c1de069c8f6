/*
 * Result of an upload to the server: a status code and a description, with status code constants
 * for success and for parameter errors.
 */
package net.telrevan.event.enties;

/**
 * 类说明：上传服务器的结果
 *
 */
public class EventResultBean {
    //成功
    public static final String STATUES_SUCCESS = "81000";
    public static final String STATUES_PARAMS_NOT_ENOUGH = "-81001";
    public static final String STATUES_PARAMS_WRONG = "-3";
    //Status
    public String StatusCode;
    //Description
    public String Description;


}
