/*
 * SSBaseBeans result listing MessageItem entries in an ArrayList that starts empty.
 */
package net.telrevan.aimee.anewrequests.serverbeans.meaasge;

import java.util.ArrayList;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class MessageResult extends SSBaseBeans {
    public ArrayList<MessageItem> response = new ArrayList<>();

    public ArrayList<MessageItem> getResponse() { return response; }
    public void setResponse(ArrayList<MessageItem> response) { this.response = response; }
}
