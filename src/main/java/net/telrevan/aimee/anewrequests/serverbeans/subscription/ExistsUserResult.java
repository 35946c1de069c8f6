package net.telrevan.aimee.anewrequests.serverbeans.subscription;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class ExistsUserResult extends SSBaseBeans {
    public Boolean response;

    public Boolean getResponse() { return response; }
    public void setResponse(Boolean response) { this.response = response; }
}
