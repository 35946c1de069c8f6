/*
 * Adds one HeadIconPath string to ResponseBean's description and status code.
 */
package net.telrevan.aimee.changebody.rpc;

public class UpdateRoleRespBean extends ResponseBean {

    public String HeadIconPath;
}
