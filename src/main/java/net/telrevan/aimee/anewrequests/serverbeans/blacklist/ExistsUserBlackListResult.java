/*
 * SSBaseBeans result whose response is a single int, read through getResponse; it is zero until
 * set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.blacklist;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class ExistsUserBlackListResult extends SSBaseBeans {
    public int response;

    public int getResponse() { return response; }
    public void setResponse(int response) { this.response = response; }
}
