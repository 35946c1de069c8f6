/*
 * Base of server answers: a numeric status code and its description text.
 */
package net.telrevan.aimee.set.entity.remote;

public class BaseBean {

    public int StatusCode;
    public String Description;


}
