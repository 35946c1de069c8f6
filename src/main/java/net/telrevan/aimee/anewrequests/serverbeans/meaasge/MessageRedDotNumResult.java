/*
 * SSBaseBeans result whose int response is a count, read through getResponse; it is zero until
 * set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.meaasge;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class MessageRedDotNumResult extends SSBaseBeans {
    public int response;

    public int getResponse() { return response; }
    public void setResponse(int response) { this.response = response; }
}
