/*
 * Holds a single public UserUID string, null until set.
 */
package net.telrevan.aimee.changebody.rpc;

public class GetRoleListBean {
    public String UserUID;
}
