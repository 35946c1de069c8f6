package net.telrevan.aimee.anewrequests.serverbeans.meaasge;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class MessageResult extends SSBaseBeans {
    public List<MessageItem> response = new ArrayList<>();

    public List<MessageItem> getResponse() { return response; }
    public void setResponse(List<MessageItem> response) { this.response = response; }
}
