/*
 * Base response shape: a description, a status code, and constants for four success codes and one
 * failure code, FAIL_ROLE_LIMIT.
 */
package net.telrevan.aimee.changebody.rpc;

public class ResponseBean {

    public String Description;
    public int StatusCode;
    public final static int SUCCESS_DOWNLOAD_CODE = 71000;
    public final static int SUCCESS_UPLOAD_CODE = 72000;
    public final static int SUCCESS_UPDATE_CODE = 73000;
    public final static int SUCCESS_DELETE_CODE = 74000;

    public final static int FAIL_ROLE_LIMIT = -72004;

}
