/*
 * One page of like users: a continuation marker, a truncated flag and the users.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.users;

import java.util.ArrayList;
import java.util.List;

public class LikeUsers {
    public String nextMarker = "";
    public boolean truncated = true;
    public List<SimpleUserInfo> data = new ArrayList<SimpleUserInfo>();
}
