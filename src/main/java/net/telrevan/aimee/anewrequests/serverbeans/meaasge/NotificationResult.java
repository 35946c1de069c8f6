package net.telrevan.aimee.anewrequests.serverbeans.meaasge;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class NotificationResult extends SSBaseBeans {
    public List<NotificationItem> response = new ArrayList<>();

    public List<NotificationItem> getResponse() { return response; }
    public void setResponse(List<NotificationItem> response) { this.response = response; }
}
