/*
 * Items starts as an empty list; Description and StatusCode hide ResponseBean's fields of the same
 * names.
 */
package net.telrevan.aimee.changebody.rpc;

import java.util.ArrayList;
import java.util.List;

public class GetRoleList extends ResponseBean {
    public String Description;
    public List<RoleBean> Items = new ArrayList<>();
    public int StatusCode;

}
