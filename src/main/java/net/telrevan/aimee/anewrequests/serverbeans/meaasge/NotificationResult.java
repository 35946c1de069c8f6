/*
 * SSBaseBeans result listing NotificationItem entries; the list starts empty, so an unset result
 * has none.
 */
package net.telrevan.aimee.anewrequests.serverbeans.meaasge;

import java.util.ArrayList;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class NotificationResult extends SSBaseBeans {
    public ArrayList<NotificationItem> response = new ArrayList<>();

    public ArrayList<NotificationItem> getResponse() { return response; }
    public void setResponse(ArrayList<NotificationItem> response) { this.response = response; }
}
