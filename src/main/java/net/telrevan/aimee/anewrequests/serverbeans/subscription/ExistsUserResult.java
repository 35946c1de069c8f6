/*
 * Wraps a reply whose response is a bare int rather than an object; it reads 0 until set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.subscription;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class ExistsUserResult extends SSBaseBeans {
    public int response;

    public int getResponse() { return response; }
    public void setResponse(int response) { this.response = response; }
}
