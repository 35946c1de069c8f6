package net.telrevan.aimee.anewrequests.serverbeans.blacklist;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class ExistsUserBlackListResult extends SSBaseBeans {
    public Boolean response;

    public Boolean getResponse() { return response; }
    public void setResponse(Boolean response) { this.response = response; }
}
