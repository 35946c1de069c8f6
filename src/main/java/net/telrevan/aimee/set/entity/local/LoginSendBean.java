/*
 * Serializable login payload with icon URL, nickname, token, platform name, business token and a
 * list of FBInfo entries.
 */
package net.telrevan.aimee.set.entity.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginSendBean implements Serializable {
    public String IconUrl;
    public String NickName;
    /**
     * Starts as an empty list, so entries can be added without creating it first.
     */
    public List<FBInfo> FBInfo = new ArrayList<net.telrevan.aimee.set.entity.local.FBInfo>();
    public String Token;
    public String ThirdPlatformName;
    public String token_for_business;
}
