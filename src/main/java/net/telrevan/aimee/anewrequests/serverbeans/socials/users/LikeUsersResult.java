/*
 * Server result wrapper whose response field carries one LikeUsers page.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.users;

import com.raltanor.datas.entities.remote.ServerBaseBean;

public class LikeUsersResult extends ServerBaseBean {

    public LikeUsers response;
}
