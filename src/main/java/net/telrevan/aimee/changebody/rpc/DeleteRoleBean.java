/*
 * Carries a bsHeadUID and a UserUID, both null until set.
 */
package net.telrevan.aimee.changebody.rpc;

public class DeleteRoleBean {

    public String bsHeadUID;
    public String UserUID;
}
