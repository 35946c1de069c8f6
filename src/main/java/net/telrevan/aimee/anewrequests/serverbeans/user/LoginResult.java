/*
 * Wraps a login reply; its response holds the token and profile together as a LoginResponse.
 */
package net.telrevan.aimee.anewrequests.serverbeans.user;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class LoginResult extends SSBaseBeans {
    public LoginResponse response;

    public LoginResponse getResponse() { return response; }
    public void setResponse(LoginResponse response) { this.response = response; }
}
