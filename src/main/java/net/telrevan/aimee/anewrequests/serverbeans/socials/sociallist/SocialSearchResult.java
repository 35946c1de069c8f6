package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class SocialSearchResult extends SSBaseBeans {
    public List<SocialItem> response = new ArrayList<>();

    public List<SocialItem> getResponse() { return response; }
    public void setResponse(List<SocialItem> response) { this.response = response; }
}
