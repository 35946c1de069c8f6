/*
 * Declares no members; the StatusCode read by BindOtherAccountRequest comes from BaseBean.
 */
package net.telrevan.aimee.set.entity.remote;

public class BindOtherAccountResponse extends BaseBean {

}
