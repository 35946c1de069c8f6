/*
 * Wraps a search reply whose response is a list of SocialItem; the field is typed ArrayList and
 * starts empty.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import java.util.ArrayList;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class SocialSearchResult extends SSBaseBeans {
    public ArrayList<SocialItem> response = new ArrayList<>();

    public ArrayList<SocialItem> getResponse() { return response; }
    public void setResponse(ArrayList<SocialItem> response) { this.response = response; }
}
