/*
 * Holds only a status code and a description text.
 */
package net.telrevan.aimee.pay.billing.beans;

public class ReceiveFromAndroidRespBean {
    public String Description;
    public int StatusCode;

}
