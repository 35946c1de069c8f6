/*
 * Pairs a head UID with a label ID, both under lowercase field names.
 */
package net.telrevan.aimee.changebody.rpc;

public class UpdateRoleLabelBean {

    public String bsheaduid;
    public String rolelabelid;

}
